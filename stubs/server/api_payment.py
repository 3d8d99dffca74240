# Stand-in for the legacy buy-and-pay API of module/belibayarwebview (api_manager/*, api/request/CallAPI)
# and module/general (CallNgobrolAPI, UriNgobrolAPI): payment_c product lists, checkout returning the
# payment page data, the web checkout page, the wallet cash-out page that WebViewActivity reads
# (JSON between '#' marks), the wallet payment confirmation, get_status_transaction (by account and
# by dates, for the history screen) and pay_c/see_receipt. doku/isdoku and doku/signon are served by
# api_wallet. Pulse and data packages come from the shop catalogue (api_shop), the other products and
# bills from data/payment.json (with the wallet accounts that pay in the buy-and-pay tests);
# transactions are kept in memory.
import html
import json
import random
import re
import secrets
import threading
import time

import api_shop as shop
import api_wallet as wallet
import state

LOCK = threading.RLock()
DB = state.load_seed('payment')
wallet.ACC.update(DB['wallet_accounts'])  # wallet users of the buy-and-pay tests
TRX = {}
CASH_OUT = 'https://wallet.chatpay.example/index.php/Udin_Pay/cash_out'
CONFIRM = 'https://wallet.chatpay.example/index.php/Udin_Pay/confirm'
SHOP_CATEGORY = {1: 1, 2: 9}  # pulse and data subgroups -> shop categories


def page(title, body):
    return '<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h3>%s</h3>%s</body></html>' % (
        html.escape(title), html.escape(title), body)


def product_provider(req, m):
    d = wallet.form_json(req)
    prov = shop.provider_of(d.get('msisdn'))
    if prov is None:
        return 200, {'info': 'Operator tidak dikenal'}
    cat = SHOP_CATEGORY.get(int(d.get('type') or 1), 1)
    items = {p['id']: str(p['price']) for p in shop.DB['products']
             if p['category_id'] == cat and p.get('provider_id') == prov['id'] and p.get('is_active', True)}
    return 200, {'provider': prov['name'], 'available_product': items or []}


def product_list(req, m):
    d = wallet.form_json(req)
    sg = int(d.get('productSubgroupID') or 0)
    items = {code: v[0] for code, v in DB['products'].get(str(sg), {}).items()}
    return 200, {'invoice': d.get('invoice') or DB['subgroups'].get(str(sg), ''), 'productSubgroupID': sg,
                 'productSubgroup': DB['subgroups'].get(str(sg), ''), 'available_product': items or []}


def checkout(req, m):
    """Prices the order; the reply's DATA is posted by the app to URL, the web checkout page."""
    d = wallet.form_json(req)
    sg, acc, code, period = int(d.get('productSubgroupID') or 0), str(d.get('accountnumber') or '').strip(), \
        str(d.get('itemtype') or ''), int(d.get('periode') or 0) if str(d.get('periode') or '0').isdigit() else 0
    bill = None
    if sg in SHOP_CATEGORY:
        p = shop.PROD.get(code)
        bad = 'Produk tidak tersedia' if p is None or p['category_id'] != SHOP_CATEGORY[sg] or not p.get('is_active', True) \
            else shop.check_subscriber(p, acc)
        name, amount = (p['name'], p['price']) if p else ('', 0)
    else:
        name, price = DB['products'].get(str(sg), {}).get(code, (None, 0))
        bill = DB['bills'].get(code, {}).get(acc)
        if name is None:
            bad = 'Produk tidak tersedia'
        elif sg == 3:
            bad = None if re.fullmatch(r'\d{11,12}', acc) else 'Nomor meter tidak valid'
        else:
            bad = 'Nomor pelanggan tidak ditemukan' if bill is None else 'Tagihan sudah lunas' if bill.get('paid') else None
        amount = price + (bill['amount'] * max(period, 1) if bill else 0)
    if bad:
        return 200, {'status': False, 'info': bad}
    trx = 'BB%s%04d' % (time.strftime('%y%m%d%H%M%S'), random.randint(0, 9999))
    TRX[trx] = {'trxid': trx, 'member': wallet.norm(d.get('memberID')), 'account': acc, 'sg': sg, 'code': code,
                'product': name, 'amount': amount, 'bill': bill, 'period': period, 'status': 'PENDING',
                'date': time.strftime('%Y-%m-%d %H:%M:%S'), 'sess': secrets.token_hex(12), 'chart': '-', 'pesan': ' '}
    return 200, {'DATA': {'trxid': trx, 'amount': str(amount), 'mid': DB['merchant']['mid']},
                 'URL': 'https://corepay.shoppay.example/jswitch/checkout'}


def checkout_page(req, m):
    f = req.form() or {}
    t = TRX.get(f.get('trxid') or req.query.get('trxid', ''))
    if t is None:
        return 404, page('Transaksi tidak ditemukan', '')
    body = '<p>%s</p><p>Nomor: %s</p><p>Total: %s</p>' % (html.escape(t['product']), html.escape(t['account']), shop.rupiah(t['amount']))
    if t['status'] != 'PENDING':
        return 200, page('Status: ' + t['status'], body)
    return 200, page('Checkout %s' % DB['merchant']['name'], body + '<form method="post" action="%s"><input type="hidden" '
                     'name="trxid" value="%s"><button type="submit">Bayar dengan Udin</button></form>' % (CASH_OUT, t['trxid']))


def cash_out(req, m):
    """The wallet's cash-out page; WebViewActivity takes the JSON between the two '#' marks."""
    t = TRX.get((req.form() or {}).get('trxid') or req.query.get('trxid', ''))
    if t is None or t['status'] != 'PENDING':
        return 404, page('Transaksi tidak ditemukan', '')
    mid = DB['merchant']['mid']
    data = {'DATA': {'merchantID': mid, 'info': t['product'], 'nominal': str(t['amount']), 'redirect': '',
                     'sess': t['sess'], 'MID': mid}, 'URL': CONFIRM}
    return 200, page('Pembayaran Udin', '<p>Konfirmasi pembayaran %s</p><div style="display:none">#%s#</div>' % (
        shop.rupiah(t['amount']), html.escape(json.dumps(data), quote=False)))


def detail(t):
    return {'trxtime': t['date'], 'trxid': t['trxid'], 'accountnumber': t['account'], 'total_amount': str(t['amount']),
            'payment_status': t['status'], 'biller_status': t['status'], 'chart_table': t['chart'], 'pesan_biller': t['pesan']}


def confirm(req, m):
    """Pays a checked-out order from the Udin wallet (PaymentConfirmationActivity)."""
    d = wallet.form_json(req)
    t = TRX.get(str(d.get('trxID')))

    def no(info):
        return 200, {'status': False, 'info': info, 'DATA': {'chart_table': '-'}}
    if not wallet.token_ok(d.get('userID'), d.get('token')):
        return no('Token tidak valid')
    if t is None or t['sess'] != d.get('sessionid') or t['member'] != wallet.norm(d.get('userID')):
        return no('Transaksi tidak ditemukan')
    if t['status'] != 'PENDING':
        return no('Transaksi sudah diproses')
    if str(d.get('paymentamount')) != str(t['amount']):
        return no('Nominal pembayaran tidak sesuai')
    text = 'Pembayaran online pada merchant DRARITOR ' + (
        'TAGIHAN' if t['bill'] else 'PULSA UNDER 10000' if t['amount'] < 10000 else 'PULSA ABOVE 10000')
    refused = wallet.pay(d.get('userID'), d.get('passcode'), t['amount'], text)
    if refused:
        return no(refused)
    t['status'] = 'SUCCESS'
    chart = {'Produk': t['product'], 'Nomor': t['account']}
    if t['bill']:
        chart.update({'Nama': t['bill']['name'], 'Tagihan': str(t['bill']['amount'] * max(t['period'], 1)),
                      'Admin': str(t['amount'] - t['bill']['amount'] * max(t['period'], 1))})
        t['bill']['paid'] = t['sg'] != 10
    elif t['sg'] == 3:
        chart['Token'] = '-'.join('%04d' % random.randint(0, 9999) for _ in range(5))
    else:
        chart['Serial Number'] = '%020d' % random.getrandbits(64)
    chart['noTitle1'] = 'Terima kasih telah bertransaksi'
    t['chart'], t['pesan'] = chart, 'Transaksi berhasil'
    data = detail(t)
    data.update({'uid': t['member'], 'salt': '', 'sessionid': t['sess'], 'biller_product': t['code'],
                 'basket': '%s,%s,1,%s' % (t['product'], t['amount'], t['amount']), 'responsemsg': 'SUCCESS',
                 'payment_channel': 'UDIN', 'responsecode': '0000'})
    return 200, {'status': True, 'info': 'Pembayaran berhasil', 'DATA': data}


def info(t):
    return {'trxID': t['trxid'], 'status_transaction': t['status'], 'date': t['date'], 'account_number': t['account'],
            'total_payment': str(t['amount']), 'product': t['product'], 'detail': detail(t),
            'productSubgroupID': str(t['sg']), 'itemtype': t['code'], 'productSubgroup': DB['subgroups'].get(str(t['sg']), '')}


def status(req, m):
    """By dates (memberID, start, end): with version "2" the history screen's object, else
    CheckStatusByDateManager's array; by account (memberID, accountNumber): CheckStatusManager's
    array."""
    d = wallet.form_json(req)
    mine = [t for t in reversed(list(TRX.values())) if t['member'] == wallet.norm(d.get('memberID'))]
    short = [{'status': True, 'info': {'trxID': t['trxid'], 'status_transaction': t['status'], 'date': t['date']}} for t in mine]
    if 'start' in d:
        rows = [i for i, t in enumerate(mine) if str(d.get('start')) <= t['date'][:10] <= str(d.get('end'))]
        if not rows:
            return 200, {'status': False, 'info': 'Tidak ada transaksi pada periode ini'}
        return 200, {'status': True, 'info': [info(mine[i]) for i in rows]} if str(d.get('version')) == '2' else [short[i] for i in rows]
    rows = [short[i] for i, t in enumerate(mine) if t['account'] == str(d.get('accountNumber') or '').strip()]
    return 200, rows or {'info': 'Transaksi tidak ditemukan'}


def receipt(req, m):
    t = TRX.get(str(wallet.form_json(req).get('trxID')))
    if t is None:
        return 200, ''
    data = {'payment_status': t['status'], 'trxid': t['trxid'], 'status_transaction': t['status'], 'uid': t['member'],
            'chart_table': t['chart']}
    data.update({k: v for k, v in info(t).items() if k not in ('trxID', 'detail')})
    return 200, {'status': True, 'DATA': data}


ROUTES = [(meth, None, path, state.locked(LOCK, fn)) for meth, path, fn in [
    ('POST', r'(?i)/payment_c/get_product_provider/?$', product_provider),
    ('POST', r'(?i)/payment_c/get_product_list_bayar/?$', product_list),
    ('POST', r'(?i)/payment_c/checkout/?$', checkout),
    ('GET', r'/jswitch/checkout/?$', checkout_page),
    ('POST', r'/jswitch/checkout/?$', checkout_page),
    ('GET', r'/index\.php/Udin_Pay/cash_out/?$', cash_out),
    ('POST', r'/index\.php/Udin_Pay/cash_out/?$', cash_out),
    ('POST', r'/index\.php/Udin_Pay/confirm/?$', confirm),
    ('POST', r'(?i)/payment_c/get_status_transaction/?$', status),
    ('POST', r'(?i)/pay_c/see_receipt/?$', receipt),
]]
