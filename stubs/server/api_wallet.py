# Stand-in for the wallet API (Udin on DOKU) that module/udin/mvp calls (HomeHitAPI, PasscodeApi,
# RegisterHitAPI, TransferHitAPI, ReferralHitAPI, setting fragments, BonusUdinActivity, v3
# AktivitasUdinActivity), plus doku/isdoku and doku/signon of the legacy buy-and-pay screens.
# Accounts, passcodes, balances, sessions and history live in memory, seeded from data/wallet.json.
# Tokens are checked as the app makes them: hex HMAC-SHA1 of the user id under keys()['nativeKey'].
# Stand-in only: GET /_standin/wallet/mail/<phone> (the forgot-PIN mail), POST /_standin/wallet/topup/<Udin ID or
# phone> amount=N (the bank's notice of a top-up paid into the account).
import hashlib
import hmac
import html
import json
import random
import re
import secrets
import threading
import time

import state

LOCK = threading.RLock()
ACC = state.load_seed('wallet')['accounts']
SESS, PENDING, MAIL = {}, {}, {}
MIN_TRANSFER, MAX_TRANSFER = 1000, 100000000
NO_ACCOUNT, BAD_PIN, NO_FUNDS = 'Akun Udin tidak ditemukan', 'PIN yang Anda masukkan salah', 'Balance Anda tidak cukup'


def norm(phone):
    """Account key of a phone number: digits only, with 08.. and 8.. written as 628.."""
    p = re.sub(r'\D', '', str(phone or ''))
    return '62' + p[1:] if p.startswith('0') else '62' + p if p.startswith('8') else p


def find(ident):
    """Account key of a phone number or an Udin ID (dokuID, what the QR code and top-up carry), or None."""
    k = norm(ident)
    return k if k in ACC else next((a for a, v in ACC.items() if v['dokuID'] == str(ident).strip()), None)


def form_json(req):
    """The JSON object Volley posts as the form field data or DATA."""
    f = req.form() or {}
    for k in ('data', 'DATA'):
        if k in f:
            try:
                v = json.loads(f[k])
            except ValueError:
                return {}
            return v if isinstance(v, dict) else {}
    return {}


def token_ok(user, token):
    good = hmac.new(state.keys().get('nativeKey', '').encode(), str(user).encode(), hashlib.sha1).hexdigest()
    return isinstance(token, str) and hmac.compare_digest(good, token.lower())


def host(req):
    return (req.host or 'admin.chatapp.example').split(':')[0]


def page(title, body):
    return '<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h3>%s</h3>%s</body></html>' % (
        html.escape(title), html.escape(title), body)


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def note(acc, kind, amount, text):
    acc['history'].insert(0, {'DATECREATED': now(), 'AMOUNT': str(int(amount)), 'TYPETRANSACTION': kind, 'KETERANGAN': text})


def fail(info):
    return 200, {'STATUS': False, 'INFO': info}


def pay(user, passcode, amount, text):
    """Debits a purchase from user's wallet: None when paid, else NO_ACCOUNT, BAD_PIN or NO_FUNDS.
    The uplink of the payer earns a 1% bonus."""
    with LOCK:
        acc = ACC.get(norm(user))
        if acc is None:
            return NO_ACCOUNT
        if str(passcode) != acc['passcode']:
            return BAD_PIN
        if amount > acc['balance']:
            return NO_FUNDS
        acc['balance'] -= amount
        note(acc, 'D', amount, text)
        up = ACC.get(acc.get('uplink') or '')
        if up:
            up['bonus'] += amount // 100
            up['downlineTrx'] += 1
        return None


def authed(d, user):
    """(account, None) when the token and the sign-on session both belong to user, else (None, reply)."""
    s = SESS.get(str(d.get('accessToken')))
    if not token_ok(user, d.get('token')):
        return None, fail('Token tidak valid')
    if not s or s['systrace'] != str(d.get('systrace')) or s['account'] != norm(user) or norm(user) not in ACC:
        return None, fail('Sesi tidak valid, silakan masuk kembali')
    return ACC[norm(user)], None


def isdoku(req, m):
    f = req.form() or {}
    uid = f.get('accountID') or form_json(req).get('accountID')
    if 'token' in f and not token_ok(uid, f['token']):
        return fail('Token tidak valid')
    return 200, {'STATUS': norm(uid) in ACC}


def check_passcode(req, m):
    d = form_json(req)
    acc = ACC.get(norm(d.get('userID')))
    if not token_ok(d.get('userID'), d.get('token')):
        return fail('Token tidak valid')
    if acc is None:
        return fail(NO_ACCOUNT)
    if str(d.get('passCode')) != acc['passcode']:
        return fail(BAD_PIN)
    return 200, {'STATUS': True, 'INFO': 'PIN benar'}


def signon(req, m):
    """With account, passcode and token it opens that account's session; without (register, legacy
    screens) it opens an anonymous one."""
    d = form_json(req)
    if d:
        acc = ACC.get(norm(d.get('account')))
        if not token_ok(d.get('account'), d.get('token')):
            return fail('Token tidak valid')
        if acc is None or str(d.get('passcode')) != acc['passcode']:
            return fail(BAD_PIN)
    tok, trace = secrets.token_hex(16), str(random.randint(100000, 999999))
    SESS[tok] = {'account': norm(d.get('account')) if d else None, 'systrace': trace}
    return 200, {'STATUS': True, 'accessToken': tok, 'systrace': trace}


def inquiry(req, m):
    d = form_json(req)
    acc, err = authed(d, d.get('userID'))
    if err:
        return err
    what = m.group(1).lower()
    if what == 'balance':
        return 200, {'STATUS': True, 'BALANCE': acc['balance']}
    if what == 'history':
        return 200, {'STATUS': True, 'HISTORY': acc['history'], 'INFO': '' if acc['history'] else 'Belum ada transaksi'}
    return 200, {'STATUS': True, 'dokuID': acc['dokuID'],
                 'COSTUMER': {'email': acc['email'], 'name': acc['name'], 'type': acc['type']}}


def signup(req, m):
    d = form_json(req)
    uid, name, email, pin = norm(d.get('userID')), str(d.get('customerName') or '').strip(), str(d.get('customerEmail') or '').strip(), str(d.get('passcode'))
    if not token_ok(d.get('userID'), d.get('token')):
        return fail('Token tidak valid')
    if uid in ACC:
        return fail('Nomor %s sudah terdaftar di Udin' % uid)
    if not name or not re.fullmatch(r'[^@\s]+@[^@\s]+\.[^@\s]+', email) or not re.fullmatch(r'\d{4}', pin):
        return fail('Data pendaftaran tidak lengkap')
    base = re.sub(r'[^A-Z]', '', name.upper())[:4] or 'UDIN'
    ref = next(base + '%02d' % i for i in range(1, 1000) if all(a['refID'] != base + '%02d' % i for a in ACC.values()))
    ACC[uid] = {'name': name, 'email': email, 'passcode': pin, 'balance': 0, 'type': 'R', 'dokuID': str(1000000001 + len(ACC)),
                'refID': ref, 'uplink': None, 'bonus': 0, 'downlineTrx': 0, 'history': []}
    return 200, {'STATUS': True, 'INFO': 'Pendaftaran Udin berhasil'}


def profile(req, m):
    uid = find(form_json(req).get('accountId'))
    if uid is None:
        return fail('Akun Udin tidak ditemukan')
    return 200, {'STATUS': True, 'profile': {'NAME': ACC[uid]['name'], 'PHONE': uid}}


def transfer(req, m):
    d = form_json(req)
    src, dst = ACC.get(norm(d.get('senderAccountId'))), ACC.get(norm(d.get('receiverAccountId')))
    if not token_ok(d.get('senderAccountId'), d.get('token')):
        return fail('Token tidak valid')
    try:
        amount = int(str(d.get('amount')).strip())
    except ValueError:
        return fail('Nominal tidak valid')
    if src is None:
        return fail('Akun pengirim tidak terdaftar')
    if dst is None:
        return fail('Akun tujuan tidak terdaftar di Udin')
    if dst is src:
        return fail('Tidak dapat transfer ke akun sendiri')
    if amount < MIN_TRANSFER:
        return fail('Minimal transfer Rp 1.000')
    if amount > MAX_TRANSFER:
        return fail('Maksimal transfer Rp 100.000.000')
    if amount > src['balance']:
        return fail(NO_FUNDS)
    tid = secrets.token_hex(8)
    PENDING[tid] = {'sender': norm(d.get('senderAccountId')), 'receiver': norm(d.get('receiverAccountId')), 'amount': amount}
    return 200, {'STATUS': True, 'TRACKINGID': tid, 'RECEIVER': PENDING[tid]['receiver']}


def transfer_confirm(req, m):
    d = form_json(req)
    src, err = authed(d, d.get('sender'))
    if err:
        return err
    p = PENDING.get(str(d.get('trackingId')))
    if not p or p['sender'] != norm(d.get('sender')) or p['receiver'] != norm(d.get('receiver')):
        return fail('Transfer tidak ditemukan')
    if p['amount'] > src['balance']:
        return fail(NO_FUNDS)
    del PENDING[str(d.get('trackingId'))]
    dst = ACC[p['receiver']]
    src['balance'] -= p['amount']
    dst['balance'] += p['amount']
    note(src, 'D', p['amount'], 'Transfer ke %s (%s)' % (dst['name'], p['receiver']))
    note(dst, 'C', p['amount'], 'Menerima transfer dari %s (%s)' % (src['name'], p['sender']))
    return 200, {'STATUS': True, 'INFO': 'Transfer berhasil'}


def upgrade(req, m):
    """The home menu and transfer send the token; the account detail screen sends its session instead."""
    d = form_json(req)
    s = SESS.get(str(d.get('accessToken'))) or {}
    session = s.get('systrace') == str(d.get('systrace')) and s.get('account') == norm(d.get('userID'))
    if not (token_ok(d.get('userID'), d.get('token')) or session) or norm(d.get('userID')) not in ACC:
        return fail('Akun tidak valid')
    return 200, {'STATUS': True, 'URL': 'https://%s/doku/upgrade_page/%s' % (host(req), norm(d.get('userID')))}


def upgrade_page(req, m):
    """Stand-in for the provider's upgrade web form: a valid 16-digit KTP number makes the account premium."""
    acc, msg = ACC.get(m.group(1)), ''
    if acc is None:
        return 404, page('Akun tidak ditemukan', '')
    if req.method == 'POST':
        ktp = (req.form() or {}).get('ktp', '').strip()
        if re.fullmatch(r'\d{16}', ktp):
            acc['type'], acc['ktp'] = 'P', ktp
            return 200, page('Upgrade berhasil', '<p>Akun %s kini Premium.</p>' % html.escape(acc['name']))
        msg = '<p>Nomor KTP harus 16 angka.</p>'
    if acc['type'] == 'P':
        return 200, page('Akun sudah Premium', '')
    return 200, page('Upgrade akun Udin', msg + '<form method="post"><p>%s</p><input name="ktp" placeholder="Nomor KTP">'
                     '<button type="submit">Upgrade</button></form>' % html.escape(acc['name']))


def change_passcode(req, m):
    d = form_json(req)
    acc = ACC.get(norm(d.get('userID')))
    if acc is None:
        return fail(NO_ACCOUNT)
    if str(d.get('oldPasscode')) != acc['passcode']:
        return fail('PIN lama salah')
    if not re.fullmatch(r'\d{4}', str(d.get('newPasscode'))):
        return fail('PIN baru harus 4 angka')
    acc['passcode'] = str(d.get('newPasscode'))
    return 200, {'STATUS': True, 'INFO': 'PIN berhasil diubah'}


def forgot(req, m):
    """Sets a new random PIN and 'mails' it: the mail can be read at /_standin/wallet/mail/<account>."""
    uid = norm(form_json(req).get('accountID'))
    acc = ACC.get(uid)
    if acc is None:
        return 200, {'status': False, 'info': 'Nomor belum terdaftar di Udin'}
    acc['passcode'] = '%04d' % random.randint(0, 9999)
    MAIL.setdefault(uid, []).append({'to': acc['email'], 'date': now(), 'text': 'PIN Udin Anda yang baru: ' + acc['passcode']})
    user, _, domain = acc['email'].partition('@')
    return 200, {'status': True, 'info': 'PIN baru telah dikirim ke %s***@%s' % (user[:1], domain)}


def topup(req, m):
    """Stand-in for the bank's notice that amount was paid into the virtual account (Udin ID or phone)."""
    k, amount = find(m.group(1)), int((req.form() or {}).get('amount') or 0)
    if k is None or amount <= 0:
        return fail(NO_ACCOUNT if k is None else 'Nominal tidak valid')
    ACC[k]['balance'] += amount
    note(ACC[k], 'C', amount, 'Top up saldo')
    return 200, {'STATUS': True, 'BALANCE': ACC[k]['balance']}


def mail(req, m):
    return 200, MAIL.get(norm(m.group(1)), [])


def referral_page(req, m):
    acc = ACC.get(norm(form_json(req).get('userID')))
    if acc is None:
        return 200, {'refID': None, 'flagCode': False, 'flag': False, 'hasUpline': False}
    up = ACC.get(acc['uplink'] or '')
    r = {'refID': acc['refID'], 'flagCode': True, 'flag': up is None, 'hasUpline': up is not None}
    if up:
        r['uplinkName'] = up['name']
    return 200, r


def validate_referral(req, m):
    d = form_json(req)
    uid, code = norm(d.get('userID')), str(d.get('referralUplink') or '').strip().upper()
    up = next((k for k, a in ACC.items() if a['refID'].upper() == code), None)
    chain, k = [], up
    while k:  # the uplink chain above the new uplink must not contain the user
        chain.append(k)
        k = ACC[k]['uplink'] if ACC[k]['uplink'] not in chain else None
    if uid not in ACC or up is None or uid in chain or ACC[uid]['uplink']:
        return 200, {'status': False, 'info': 'Kode referral tidak valid'}
    ACC[uid]['uplink'] = up
    return 200, {'status': True, 'info': {'uplinkName': ACC[up]['name']}}


def referral_detail(req, m):
    d = form_json(req)
    uid = norm(d.get('userID'))
    if not token_ok(d.get('userID'), d.get('token')) or uid not in ACC:
        return fail('Akun tidak valid')
    acc = ACC[uid]
    down = sum(1 for a in ACC.values() if a['uplink'] == uid)
    return 200, {'STATUS': True, 'DATA': {'totalSaldo': acc['balance'], 'totalBonus': acc['bonus'],
                                          'jumlahDownline': str(down), 'jumlahTransaksi': str(acc['downlineTrx'])}}


ROUTES = [(meth, None, path, state.locked(LOCK, fn)) for meth, path, fn in [
    ('POST', r'(?i)/doku/isdoku/?$', isdoku),
    ('POST', r'(?i)/hit_c/checkPasscode/?$', check_passcode),
    ('GET', r'(?i)/doku/signon/?$', signon),
    ('POST', r'(?i)/doku/signon/?$', signon),
    ('POST', r'(?i)/doku/(inquerycustomer|balance|history)/?$', inquiry),
    ('POST', r'(?i)/udin/(history)/?$', inquiry),
    ('POST', r'(?i)/doku/signup/?$', signup),
    ('POST', r'(?i)/doku/getProfileUdin/?$', profile),
    ('POST', r'(?i)/doku/transfer/?$', transfer),
    ('POST', r'(?i)/doku/transferConfirm/?$', transfer_confirm),
    ('POST', r'(?i)/doku/upgrade/?$', upgrade),
    ('GET', r'/doku/upgrade_page/(\d+)/?$', upgrade_page),
    ('POST', r'/doku/upgrade_page/(\d+)/?$', upgrade_page),
    ('POST', r'(?i)/hit_c/changePasscode/?$', change_passcode),
    ('POST', r'(?i)/hit_c/send_email_forgot_password/?$', forgot),
    ('GET', r'/_standin/wallet/mail/(\d+)/?$', mail),
    ('POST', r'/_standin/wallet/topup/(\d+)/?$', topup),
    ('POST', r'(?i)/hit_c/referral_page/?$', referral_page),
    ('POST', r'(?i)/hit_c/validate_referral_code/?$', validate_referral),
    ('POST', r'(?i)/hit_c/referralDetail/?$', referral_detail),
]]
