# Stand-in for the shop API (com/ralretra/shop/ShopApi as called by api/Shop_API for Shop_Presenter
# and module/newtoko/*): register, the six synchronize lists with versions, checkout (code 205 when
# the price changed), payment, confirm (Udin wallet payments natively, other payments through a
# payment page), cancel, history by account and by dates, status, receipt, favourites, the
# bonus page the shop header opens (bonus.messenger.example/bonus/<shop user id>) and the bonus
# screen's downline totals (bonus.shop.example/bonus/account/<shop user id>).
# Catalogue, bills and payment methods are seeded from data/shop.json; users, transactions and
# favourites are kept in memory.
import itertools
import random
import re
import struct
import threading
import time
import zlib

import api_wallet as wallet
import state

LOCK = threading.RLock()
DB = state.load_seed('shop')
HOST = r'(api\.shopservice|core\.shop|bonus\.shop|bonus\.messenger)\.example(:\d+)?'
STATUS = ['Menunggu Pembayaran', 'Diproses', 'Sukses', 'Gagal', 'Refund', 'Dibatalkan']
CAT = {c['id']: c for c in DB['categories']}
SUB = {s['id']: s for s in DB['subcategories']}
PROV = {p['id']: p for p in DB['providers']}
PROD = {p['id']: p for p in DB['products']}
PAY = {t['id']: (g, t) for g in DB['payments'] for t in g['list']}
USERS, TRX, FAVS = {}, {}, {}
SEQ = itertools.count(1)


def img(name):
    return 'https://api.shopservice.example/img/%s.png' % name


def ok(response, code='200'):
    return {'code': code, 'message': 'OK', 'response': response}


def err(code, message):
    return {'code': code, 'message': message, 'errors': [{'code': code, 'message': message}]}


def ms():
    return int(time.time() * 1000)


def rupiah(n):
    return 'Rp ' + '{:,}'.format(n).replace(',', '.')


def kind_of(p):
    return (SUB[p['subcategory_id']] if p.get('subcategory_id') else CAT[p['category_id']])['type']


def hint_of(p):
    return (SUB[p['subcategory_id']] if p.get('subcategory_id') else CAT[p['category_id']])['header_hint']


def item(p):
    c, s, v = CAT[p['category_id']], SUB.get(p.get('subcategory_id')), PROV.get(p.get('provider_id', 0))
    return {'id': p['id'], 'subcategory_id': p.get('subcategory_id', 0), 'subcategory_name': s['name'] if s else '',
            'category_id': c['id'], 'category_name': c['name'], 'provider_id': p.get('provider_id', 0),
            'provider_name': v['name'] if v else '', 'name': p['name'], 'title': p['name'],
            'subtitle': p.get('subtitle', ''), 'icon_url': img((v or s or c)['icon']), 'price': p['price'],
            'promo': p.get('promo', 0), 'is_active': p.get('is_active', True), 'status': p.get('status', ''),
            'description': p.get('subtitle', ''), 'description_url': '', 'is_selected': False}


def with_icons(d):
    r = {k: v for k, v in d.items() if k not in ('icon', 'prefixes')}
    r.update(status='', is_active=True, icon_category_url=img(d['icon']), icon_product_url=img(d['icon']))
    return r


LISTS = {
    'banners': lambda: [{'banner_image_id': b['banner_image_id'], 'image_url': img(b['icon']), 'url': b['url'],
                         'is_active': b['is_active']} for b in DB['banners']],
    'categories': lambda: [with_icons(c) for c in DB['categories']],
    'subcategories': lambda: [with_icons(s) for s in DB['subcategories']],
    'products': lambda: [item(p) for p in DB['products']],
    'providers': lambda: [{'id': p['id'], 'name': p['name'], 'icon_url': img(p['icon']), 'is_active': p['is_active']}
                          for p in DB['providers']],
    'prefixes': lambda: [{'prefix': x, 'provider_id': p['id'], 'provider_name': p['name']}
                         for p in DB['providers'] for x in p['prefixes']],
}


def provider_of(number):
    """Provider owning the 4-digit prefix of a phone number (08.. or 628..), or None."""
    local = '0' + wallet.norm(number)[2:]
    return next((p for p in DB['providers'] if local[:4] in p['prefixes']), None)


def register(req, m):
    b = req.json() or {}
    if not wallet.norm(b.get('phone')):
        return 400, err('1000', 'Nomor telepon tidak valid')
    uid = 'U' + wallet.norm(b['phone'])
    user = USERS.setdefault(uid, {'phone': wallet.norm(b['phone']), 'token': '%032x' % random.getrandbits(128)})
    user.update(name=b['name'], resource=b.get('resource'), cobrand_id=b.get('cobrand_id'))
    return 200, ok({'user_id': uid, 'token': user['token']})


def sync(req, m):
    kind, ver, acc = m.group(1), m.group(2), m.group(3)
    cur = DB['versions'][kind]
    if acc not in USERS:
        return 400, err('1000', 'Akun tidak valid')
    if not re.fullmatch(r'\d+\.\d+\.\d+', ver) or [int(x) for x in ver.split('.')] > [int(x) for x in cur.split('.')]:
        return 400, err('2003', 'Versi tidak valid')
    if ver == cur:
        return 200, {'code': '204', 'message': 'Tidak ada pembaruan', 'response': None}
    return 200, ok({'version': cur, 'data': LISTS[kind]()})


def check_subscriber(p, sub):
    """The refusal for a subscriber id that does not fit the product, or None."""
    kind = p.get('kind')
    if kind == 'phone':
        prov = provider_of(sub)
        if not re.fullmatch(r'\d{10,14}', sub) or prov is None:
            return 'Nomor handphone tidak valid'
        return None if prov['id'] == p['provider_id'] else 'Nomor bukan nomor %s' % PROV[p['provider_id']]['name']
    if kind == 'meter':
        return None if re.fullmatch(r'\d{11,12}', sub) else 'Nomor meter tidak valid'
    if kind == 'plate':
        return None if re.fullmatch(r'[A-Z]{1,2}\d{1,4}[A-Z]{0,3}', sub) else 'Nomor polisi tidak valid'
    bill = DB['bills'].get(p['id'], {}).get(sub)
    if bill is None:
        return 'Nomor pelanggan tidak ditemukan'
    return 'Tagihan sudah lunas' if bill.get('paid') else None


def checkout_view(t):
    p = PROD[t['product_id']]
    pays = [{'id': g['id'], 'name': g['name'], 'is_active': g['is_active'], 'list': [
        {'id': x['id'], 'name': x['name'], 'description': x['description'], 'is_active': True, 'is_native': x['is_native'],
         'icon_url': img(x['icon']), 'payment_type': x['payment_type'], 'payment_fee': x['payment_fee'],
         'payment_amount': t['subtotal'] + x['payment_fee'], 'payment_url': '', 'status': '', 'view_type': 2}
        for x in g['list']]} for g in DB['payments']]
    return {'trx_id': t['trx_id'], 'product_id': p['id'], 'product_name': p['name'], 'product_icon_url': item(p)['icon_url'],
            'product_type': kind_of(p), 'product_price': p['price'], 'product_margin': 0, 'subscriber_id': t['subscriber_id'],
            'subscriber_name': t['subscriber_name'], 'purchase_fee': t['admin'], 'payments': pays, 'period': t['period'],
            'subtotal': t['subtotal'], 'new_price': p['price'], 'info': t['bill_info']}


def checkout(req, m):
    b = req.json() or {}
    p, sub, period = PROD.get(b.get('product_id')), str(b.get('subscriber_id') or '').strip(), int(b.get('period') or 0)
    if b.get('account') not in USERS:
        return 400, err('1000', 'Akun tidak valid')
    if p is None or not p.get('is_active', True):
        return 404, err('404', 'Produk tidak tersedia')
    bad = check_subscriber(p, sub)
    if bad:
        return 400, err('3001', bad)
    if int(b.get('product_price') or 0) != p['price']:
        return 200, {'code': '205', 'message': 'Harga produk berubah',
                     'response': {'product_price': int(b.get('product_price') or 0), 'new_price': p['price']}}
    bill = DB['bills'].get(p['id'], {}).get(sub) if p.get('kind') == 'bill' else None
    amount = bill['amount'] * (max(period, 1) if p.get('per_period') else 1) if bill else 0
    info = [{'title': 'Nama', 'value': bill['name'], 'type': 4}, {'title': 'Periode', 'value': '%d bulan' % max(period, 1)
            if p.get('per_period') else bill['period'], 'type': 1}, {'title': 'Tagihan', 'value': str(amount), 'type': 2},
            {'title': 'Biaya Admin', 'value': str(p['price']), 'type': 2},
            {'title': 'Total', 'value': str(amount + p['price']), 'type': 2}] if bill else []
    t = {'trx_id': 'TRX%s%04d' % (time.strftime('%y%m%d'), next(SEQ)), 'account': b['account'], 'product_id': p['id'],
         'subscriber_id': sub, 'subscriber_name': bill['name'] if bill else '', 'period': period,
         'admin': p['price'] if bill else 0, 'bill': amount, 'subtotal': amount + p['price'], 'status': 0, 'date': ms(),
         'payment_id': None, 'fee': 0, 'total': 0, 'bill_info': info, 'receipt': None}
    TRX[t['trx_id']] = t
    return 200, ok(checkout_view(t))


def payment_detail(t):
    p, (g, x) = PROD[t['product_id']], PAY[t['payment_id']]
    desc = ['Masukkan PIN Udin untuk menyelesaikan pembayaran.'] if x['is_native'] else \
        ['Anda akan diarahkan ke halaman %s.' % x['name'], 'Selesaikan pembayaran sebelum meninggalkan halaman.']
    return {'trx_id': t['trx_id'], 'product_id': p['id'], 'product_name': p['name'], 'product_type': kind_of(p),
            'subscriber_id': t['subscriber_id'], 'subscriber_name': t['subscriber_name'], 'payment_id': x['id'],
            'payment_name': g['name'], 'payment_type': x['payment_type'], 'payment_period': t['period'],
            'payment_fee': t['fee'], 'payment_code': 0, 'payment_amount': t['total'], 'product_price': p['price'],
            'purchase_fee': t['admin'], 'subtotal': t['subtotal'], 'icon_url': item(p)['icon_url'], 'trx_date': t['date'],
            'description': desc, 'payment_info': {'name': x['name'], 'holder': '', 'account_number': '', 'code': '',
                                                  'icon_url': img(x['icon'])}}


def purchase_result(t, url=''):
    return {'trx_id': t['trx_id'], 'description': notification(t)['description'],
            'payment': {'is_native': PAY[t['payment_id']][1]['is_native'], 'url': url},
            'trx_date': t['date'], 'status_type': t['status'], 'status_name': STATUS[t['status']]}


def complete(t):
    """Delivers a paid transaction: marks it successful and writes its receipt."""
    p, x = PROD[t['product_id']], PAY[t['payment_id']][1]
    t['status'], kind = 2, p.get('kind')
    rows = [{'title': 'No. Transaksi', 'value': t['trx_id'], 'type': 1}, {'title': 'Produk', 'value': p['name'], 'type': 1},
            {'title': hint_of(p), 'value': t['subscriber_id'], 'type': 1}]
    if kind == 'phone':
        rows.append({'title': 'Serial Number', 'value': '%020d' % random.getrandbits(64), 'type': 3})
    elif kind == 'meter':
        rows.append({'title': 'Token', 'value': '-'.join('%04d' % random.randint(0, 9999) for _ in range(5)), 'type': 5})
    elif kind == 'bill':
        DB['bills'][p['id']][t['subscriber_id']]['paid'] = not p.get('per_period')
        rows += t['bill_info'][:-1]
    rows += [{'title': 'Metode Pembayaran', 'value': x['name'], 'type': 1},
             {'title': 'Biaya Layanan', 'value': str(t['fee']), 'type': 2}, {'title': 'Total Bayar', 'value': str(t['total']), 'type': 2}]
    if kind == 'plate':  # BillInfoAdapter turns this row into the button that registers the policy
        rows.append({'title': p['name'], 'value': t['subscriber_id'], 'type': 100})
    t['receipt'] = rows


def trx_action(req, m):
    t, what, b = TRX.get(m.group(1)), m.group(2), req.json() or {}
    if t is None:
        return 404, err('404', 'Transaksi tidak ditemukan')
    if b.get('account') != t['account']:
        return 400, err('1000', 'Akun tidak valid')
    if what == 'cancel':
        if t['status'] not in (0, 5):
            return 400, err('3002', 'Transaksi tidak dapat dibatalkan')
        t['status'] = 5
        return 200, ok(purchase_result(t) if t['payment_id'] else None)
    if t['status'] != 0:
        return 400, err('3002', 'Transaksi sudah %s' % STATUS[t['status']].lower())
    if what == 'payment':
        if int(b.get('payment_id') or 0) not in PAY:
            return 400, err('3003', 'Metode pembayaran tidak tersedia')
        t['payment_id'] = int(b['payment_id'])
        t['fee'] = PAY[t['payment_id']][1]['payment_fee']
        t['total'] = t['subtotal'] + t['fee']
        return 200, ok(payment_detail(t))
    if not t['payment_id']:
        return 400, err('3003', 'Metode pembayaran belum dipilih')
    if not PAY[t['payment_id']][1]['is_native']:
        return 200, ok(purchase_result(t, 'https://%s/pay/%s' % ((req.host or 'api.shopservice.example').split(':')[0], t['trx_id'])))
    refused = wallet.pay(USERS[t['account']]['phone'], b.get('password'), t['total'], 'Pembayaran %s %s' % (
        PROD[t['product_id']]['name'], t['subscriber_id']))
    if refused:
        return {wallet.BAD_PIN: 401, wallet.NO_FUNDS: 403}.get(refused, 400), err('1000', refused)
    complete(t)
    return 200, ok(purchase_result(t))


def histories(t):
    p, (g, x) = PROD[t['product_id']], PAY[t['payment_id']]
    fav = find_fav(t['account'], t['product_id'], t['subscriber_id'], t['period'])
    return {'transaction_id': t['trx_id'], 'product': {'type': 1 if kind_of(p) == 'prepaid' else 2, 'type_name': kind_of(p),
            'id': p['id'], 'name': p['name'], 'image': item(p)['icon_url'], 'info': p.get('subtitle', ''), 'price': p['price']},
            'subscriber': {'hint': hint_of(p), 'id': t['subscriber_id'], 'name': t['subscriber_name']},
            'favourite': {'status': fav is not None, 'id': fav['id'] if fav else 0}, 'period': t['period'],
            'status': {'type': t['status'], 'name': STATUS[t['status']]},
            'payment': {'type': x['payment_type'], 'type_name': g['name'], 'info': {'name': x['name'], 'holder': '',
                        'account_number': '', 'id': x['id'], 'code': '', 'image': img(x['icon']), 'amount': t['total']}},
            'transaction_date': t['date'], 'subtotal': t['subtotal'], 'service_fee': t['fee'], 'admin_fee': t['admin'],
            'total': t['total'], 'info': t['receipt'] or t['bill_info']}


def history(req, m):
    acc, frm, to = (m.groups() + (None, None))[:3]
    if acc not in USERS:
        return 400, err('1000', 'Akun tidak valid')
    rows = [histories(t) for t in sorted(TRX.values(), key=lambda t: -t['date']) if t['account'] == acc and t['payment_id']
            and (frm is None or frm <= time.strftime('%Y-%m-%d', time.localtime(t['date'] / 1000)) <= to)]
    return 200, ok(rows if rows or frm is None else None)


def notification(t):
    p = PROD[t['product_id']]
    text = {0: 'Menunggu pembayaran %s untuk %s', 1: 'Pembelian %s untuk %s sedang diproses', 2: 'Pembelian %s untuk %s berhasil',
            5: 'Pembelian %s untuk %s dibatalkan'}.get(t['status'], 'Pembelian %s untuk %s gagal')
    return {'trx_id': t['trx_id'], 'product_name': p['name'], 'description': text % (p['name'], t['subscriber_id']),
            'product_icon_url': item(p)['icon_url'], 'product_amount': t['total'], 'trx_date': t['date'],
            'status_type': t['status'], 'status_name': STATUS[t['status']], 'list_type': 1}


def status(req, m):
    t = TRX.get(m.group(2))
    if t is None:
        return 404, err('404', 'Transaksi tidak ditemukan')
    if m.group(1) == 'status':
        return 200, ok(notification(t))
    return 200, ok({'info': t['receipt'] or [{'title': 'Status', 'value': STATUS[t['status']], 'type': 1}]})


def find_fav(acc, pid, sub, period):
    return next((f for f in FAVS.get(acc, []) if (f['product_id'], f['subscriber_number'], f['period']) == (pid, sub, period)), None)


def favourite(req, m):
    acc, b = m.group(1), req.json() or {}
    if acc not in USERS:
        return 400, err('1000', 'Akun tidak valid')
    favs = FAVS.setdefault(acc, [])
    if req.method == 'GET':
        return 200, ok(favs)
    if req.method == 'DELETE':
        f = next((f for f in favs if f['id'] == b.get('transaction_favourite_id')), None)
        if f is None:
            return 200, {'code': '404', 'message': 'Favorit tidak ditemukan', 'response': None}
        favs.remove(f)
        return 200, ok(f)
    p, sub, period = PROD.get(b.get('product_id')), str(b.get('subscriber_id') or ''), int(b.get('period') or 0)
    if p is None or not sub:
        return 400, err('3004', 'Produk atau nomor tidak valid')
    f = find_fav(acc, p['id'], sub, period)
    if f is None:
        f = {'id': next(SEQ), 'subscriber_number': sub, 'header_hint': hint_of(p), 'period': period, 'product_id': p['id'],
             'product_name': p['name'], 'product_icon_url': item(p)['icon_url']}
        favs.append(f)
    f['name'] = b.get('subscriber_name') or f.get('name') or sub
    return 200, ok(f)


def pay_page(req, m):
    """Stand-in payment page of the non-native methods. Paying or cancelling ends on
    /pay/<trx_id>/finish?payment_status=success (or failed), which Act_ShopWebview watches for."""
    t, what = TRX.get(m.group(1)), m.group(2)
    if t is None or not t['payment_id']:
        return 404, '<html><body>Transaksi tidak ditemukan</body></html>'
    if req.method == 'POST' and t['status'] == 0:
        if what == 'cancel':
            t['status'] = 5
        else:
            complete(t)
    base = '/pay/' + t['trx_id']
    if what == 'finish' or t['status'] != 0:
        to = base + '/finish?payment_status=' + ('success' if t['status'] == 2 else 'failed')
        head = '' if what == 'finish' else '<meta http-equiv="refresh" content="0;url=%s">' % to
        return 200, '<html><head>%s</head><body><h3>%s</h3><p>%s</p><a href="%s">Kembali</a></body></html>' % (
            head, STATUS[t['status']], notification(t)['description'], to)
    return 200, ('<html><body><h3>%s</h3><p>%s</p><p>Total: %s</p><form method="post" action="%s"><button>Bayar</button>'
                 '</form><form method="post" action="%s/cancel"><button>Batal</button></form></body></html>') % (
        PAY[t['payment_id']][1]['name'], notification(t)['description'], rupiah(t['total']), base, base)


def downlines(user_id):
    """A shop user's wallet account and the wallet accounts referred by it (level 1) and by those (level 2)."""
    user = USERS.get(user_id)
    acc = wallet.ACC.get(user['phone']) if user else None
    if acc is None:
        return None, [], []
    level1 = [k for k, a in wallet.ACC.items() if a.get('uplink') == user['phone']]
    return acc, level1, [k for k, a in wallet.ACC.items() if a.get('uplink') in level1]


def bonus_page(req, m):
    """The bonus page the shop header opens for a shop user: the wallet bonus and downlines."""
    acc, level1, level2 = downlines(m.group(1))
    if acc is None:
        return 404, '<html><body><h3>Bonus</h3><p>Akun Udin tidak ditemukan</p></body></html>'
    return 200, '<html><body><h3>Bonus</h3><p>Bonus Anda: %s</p><p>Downline level 1: %d</p><p>Downline level 2: %d</p>' \
                '</body></html>' % (rupiah(acc['bonus']), len(level1), len(level2))


def bonus_totals(req, m):
    """The same downline totals for the shop's bonus screen (Shop_API.getBonus)."""
    acc, level1, level2 = downlines(m.group(1))
    if acc is None:
        return 404, err('404', 'Akun Udin tidak ditemukan')
    return 200, ok({'total_downline_1': len(level1), 'total_downline_2': len(level2)})


def png(req, m):
    """A small one-colour PNG for every icon and banner address of the catalogue."""
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data))
    size, rgb = 48, zlib.crc32(m.group(1).encode()).to_bytes(4, 'big')[:3]
    raw = (b'\x00' + rgb * size) * size
    return 200, b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''), 'image/png'


def set_price(req, m):
    """Stand-in only: changes a product's price and publishes a new products version."""
    b = req.json() or {}
    p = PROD.get(b.get('product_id'))
    if p is None or not isinstance(b.get('price'), int):
        return 400, err('404', 'Produk tidak ditemukan')
    p['price'] = b['price']
    v = DB['versions']['products'].split('.')
    DB['versions']['products'] = '.'.join(v[:2] + [str(int(v[2]) + 1)])
    return 200, ok(item(p))


ROUTES = [(meth, HOST, path, state.locked(LOCK, fn)) for meth, path, fn in [
    ('POST', r'/register/?$', register),
    ('GET', r'/(banners|categories|subcategories|products|providers|prefixes)/synchronize/version/([^/]*)/account/([^/]*)/?$', sync),
    ('POST', r'/checkout/?$', checkout),
    ('POST', r'/checkout/([^/]+)/(payment|confirm|cancel)/?$', trx_action),
    ('GET', r'/transaction/history/([^/]+)/?$', history),
    ('GET', r'/transaction/history/([^/]+)/from/([\d-]+)/to/([\d-]+)/?$', history),
    ('GET', r'/transaction/favourite/([^/]+)/?$', favourite),
    ('POST', r'/transaction/favourite/([^/]+)/?$', favourite),
    ('DELETE', r'/transaction/favourite/([^/]+)/?$', favourite),
    ('GET', r'/transaction/(status|receipt)/([^/]+)/?$', status),
    ('GET', r'/pay/([^/]+)/?(finish)?/?$', pay_page),
    ('POST', r'/pay/([^/]+)/?(cancel)?/?$', pay_page),
    ('GET', r'/img/(\w+)\.png$', png),
    ('GET', r'/bonus/([^/]+)/?$', bonus_page),
    ('GET', r'/bonus/account/([^/]+)/?$', bonus_totals),
    ('POST', r'/_standin/shop/price/?$', set_price),
]]
