# Stand-in for the insurance API (com/ralretra/insurance/InsuranceApi as called by api/Insurance_API
# for Insurance_Presenter and module/insurance/*): the policies of an account in a shop category,
# vehicle brands by product, series by product and brand, policy registration, photo upload with its
# MD5 checked, the policy PDF that Act_InsurancePolisDetail opens and the help pages. A policy is a
# successful shop purchase (api_shop) of an insurance product; it is Registered once the form and all
# four photos are in. Vehicle catalogues and help pages come from data/insurance.json, registrations
# are kept in memory.
import base64
import binascii
import hashlib
import itertools
import re
import time

import api_shop as shop
import state

DB = state.load_seed('insurance')
PHOTOS = ('CustomerId', 'RegistrationNumber', 'ChassisNumber', 'Vehicle')
REG = {}
SEQ = itertools.count(1)


def bad(message, status=400):
    return status, shop.err('4000', message)


def purchase(acc, trx_id):
    """The account's successful insurance purchase trx_id, or None."""
    t = shop.TRX.get(trx_id)
    if t is None or t['account'] != acc or t['status'] != 2 or shop.PROD[t['product_id']].get('kind') != 'plate':
        return None
    return t


def status_of(r):
    if not r.get('customer'):
        return 'NeedToRegister'
    if not r.get('number'):
        return 'RegistrationPending'
    return 'Expired' if r['expire'] < shop.ms() else 'Registered'


def finish(r):
    """Issues the policy when both the form and the four photos have arrived."""
    if r.get('customer') and len(r['photos']) == len(PHOTOS) and not r.get('number'):
        r['number'] = '%s%s%05d' % (DB['policy_prefix'], time.strftime('%Y%m%d'), next(SEQ))
        r['expire'] = shop.ms() + 365 * 86400000


def polis(t, host):
    p, r = shop.PROD[t['product_id']], REG.get(t['trx_id'], {})
    registered = status_of(r) in ('Registered', 'Expired')
    return {'register': {'trx_id': t['trx_id']}, 'customer': r.get('customer') or {},
            'vehicle': r.get('vehicle') or {'registration_plate': t['subscriber_id']},
            'insurance': {'id': p['id'], 'name': p['name'], 'subtitle': p.get('subtitle', ''),
                          'icon_url': shop.item(p)['icon_url'], 'status': status_of(r), 'number': r.get('number', ''),
                          'expire_date': r.get('expire', 0),
                          'policy_file': 'https://%s/insurances/policy/%s.pdf' % (host, t['trx_id']) if registered else ''}}


def policies(req, m):
    cat, acc = int(m.group(1)), m.group(2)
    if acc not in shop.USERS:
        return bad('Akun tidak valid')
    host = (req.host or 'api.backend.example').split(':')[0]
    rows = [polis(t, host) for t in sorted(shop.TRX.values(), key=lambda t: -t['date'])
            if shop.PROD[t['product_id']]['category_id'] == cat and purchase(acc, t['trx_id'])]
    return 200, {'code': '200', 'response': rows}


def brands(req, m):
    vehicles = DB['vehicles'].get(DB['products'].get(m.group(1)), [])
    if m.group(m.lastindex) not in shop.USERS:
        return bad('Akun tidak valid')
    if m.lastindex == 2:
        return 200, {'code': '200' if vehicles else '404', 'response': [{'id': b['id'], 'name': b['name']} for b in vehicles]}
    series = next((b['series'] for b in vehicles if b['id'] == m.group(2)), [])
    return 200, {'code': '200' if series else '404', 'response': series}


def register(req, m):
    b, acc = req.json() or {}, m.group(1)
    t = purchase(acc, b.get('trx_id'))
    c, v = b.get('customer') or {}, b.get('vehicle') or {}
    if t is None:
        return bad('Transaksi asuransi tidak ditemukan')
    r = REG.setdefault(t['trx_id'], {'photos': {}})
    if r.get('customer'):
        return bad('Polis sudah didaftarkan')
    if not all(str(c.get(k) or '').strip() for k in ('name', 'mobile_number', 'occupation', 'city', 'address', 'id_number')):
        return bad('Data tertanggung belum lengkap')
    if not re.fullmatch(r'[^@\s]+@[^@\s]+\.[^@\s]+', str(c.get('email'))) or c.get('id_type') not in (1, 2):
        return bad('Email atau jenis identitas tidak valid')
    if not re.fullmatch(r'-?\d+', str(c.get('dob'))):  # epoch milliseconds as text
        return bad('Tanggal lahir tidak valid')
    brand = next((x for x in DB['vehicles'].get(DB['products'].get(t['product_id']), []) if x['name'] == v.get('brand')), None)
    series = next((s for s in brand['series'] if s['name'] == v.get('series')), None) if brand else None
    if series is None or v.get('year') not in series['year_list']:
        return bad('Merk, seri atau tahun kendaraan tidak valid')
    if v.get('transmission') not in ('AT', 'MT') or not all(str(v.get(k) or '').strip() for k in ('color', 'frame_number', 'engine_number')):
        return bad('Data kendaraan belum lengkap')
    if v.get('registration_plate') != t['subscriber_id']:
        return bad('Nomor polisi tidak sesuai dengan pembelian')
    r['customer'], r['vehicle'] = dict(c), dict(v)
    finish(r)
    return 200, {'code': '200', 'response': {}}


def upload(req, m):
    b, acc = req.json() or {}, m.group(1)
    t, img = purchase(acc, b.get('trx_id')), b.get('image') or {}
    data = str(img.get('base64') or '')
    if t is None:
        return bad('Transaksi asuransi tidak ditemukan')
    if b.get('type') not in PHOTOS:
        return bad('Jenis foto tidak dikenal')
    if hashlib.md5(data.encode()).hexdigest() != str(img.get('checksum') or '').lower():
        return bad('Checksum foto tidak cocok')
    try:
        raw = base64.b64decode(data)
    except (binascii.Error, ValueError):
        raw = b''
    if not raw:
        return bad('Foto tidak dapat dibaca')
    r = REG.setdefault(t['trx_id'], {'photos': {}})
    r['photos'][b['type']] = {'md5': hashlib.md5(raw).hexdigest(), 'size': len(raw)}
    finish(r)
    return 200, {'code': '200', 'response': {}}


def pdf(lines):
    """A one-page PDF showing lines in Helvetica, written out by hand."""
    esc = [l.encode('latin-1', 'replace').decode('latin-1').replace('\\', '\\\\').replace('(', '\\(').replace(')', '\\)') for l in lines]
    text = 'BT /F1 12 Tf 50 790 Td 18 TL ' + ' '.join("(%s) '" % l for l in esc) + ' ET'
    objs = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
            '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>',
            '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>',
            '<< /Length %d >>\nstream\n%s\nendstream' % (len(text), text)]
    out, offsets = b'%PDF-1.4\n', []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += ('%d 0 obj\n%s\nendobj\n' % (i, o)).encode('latin-1')
    return out + ('xref\n0 %d\n0000000000 65535 f \n%strailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (
        len(objs) + 1, ''.join('%010d 00000 n \n' % o for o in offsets), len(objs) + 1, len(out))).encode('latin-1')


def policy_file(req, m):
    t = shop.TRX.get(m.group(1))
    r = REG.get(m.group(1), {})
    if t is None or status_of(r) not in ('Registered', 'Expired'):
        return 404, 'Polis tidak ditemukan', 'text/plain; charset=utf-8'
    c, v, p = r['customer'], r['vehicle'], shop.PROD[t['product_id']]
    day = lambda ms: time.strftime('%d-%m-%Y', time.localtime(ms / 1000))
    return 200, pdf(['POLIS ASURANSI KENDARAAN', '', 'Produk: ' + p['name'], 'Nomor polis: ' + r['number'],
                     'Berlaku: %s s.d. %s' % (day(r['expire'] - 365 * 86400000), day(r['expire'])), 'No. transaksi: ' + t['trx_id'],
                     '', 'Tertanggung: ' + c['name'], 'Email: ' + c['email'], 'Telepon: ' + c['mobile_number'],
                     'Alamat: %s, %s' % (c['address'], c['city']), '', 'Kendaraan: %s %s %s' % (v['brand'], v['series'], v['year']),
                     'Nomor polisi: ' + v['registration_plate'], 'Nomor rangka: ' + v['frame_number'],
                     'Nomor mesin: ' + v['engine_number'], 'Warna: %s, transmisi %s' % (v['color'], v['transmission'])]), 'application/pdf'


def help_page(req, m):
    """The pages of the insurance help topics (res/values/arrays.xml), shown in Act_WebView."""
    page = DB['help'].get(m.group(1))
    if page is None:
        return 404, '<html><body>Halaman tidak ditemukan</body></html>'
    return 200, '<html><head><meta charset="utf-8"><title>%s</title></head><body><h3>%s</h3><p>%s</p></body></html>' % (
        page[0], page[0], page[1])


ROUTES = [(meth, None, path, state.locked(shop.LOCK, fn)) for meth, path, fn in [
    ('GET', r'/insurances/subscribe/category/(\d+)/account/([^/]+)/?$', policies),
    ('GET', r'/insurances/vehicle/brand/product/([^/]+)/account/([^/]+)/?$', brands),
    ('GET', r'/insurances/vehicle/series/product/([^/]+)/brand/([^/]+)/account/([^/]+)/?$', brands),
    ('POST', r'/insurances/register/account/([^/]+)/?$', register),
    ('PATCH', r'/insurances/register/image/account/([^/]+)/?$', upload),
    ('GET', r'/insurances/policy/([^/]+)\.pdf$', policy_file),
    ('GET', r'/bantuan/([\w-]+)\.html$', help_page),
]]
