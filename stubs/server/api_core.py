"""Stand-in for the app's own API servers: SMS login and validation (any host, /api/v2/login/...),
the chat API (/api/v2/data/contact/self|res, /api/v2/data/fcm/update, Basic auth = keys basicUser),
the update check (/api/v2/data/configuration/config/app) and module general's hit_c / config_c
endpoints (counters, register, welcoming, banners, user broadcast, official accounts, shop list).
State lives in memory, seeded from data/core.json. Stand-in-only endpoints for tests:
GET /stub/sms/<phone> (last SMS sent), GET /stub/counters (counts and registered users),
POST /stub/config (merge JSON into the version record),
GET /stub/img/<name>.png?w=&h= (a generated picture for seeded image URLs).
"""
import hashlib
import json
import os
import random
import struct
import time
import uuid
import zlib

import state

SEED = state.load_seed("core")
USERS = {}      # phone -> {"code": last validated code, "resources": [..], "token": fcm token}
SMS = {}        # phone -> last SMS {"userID", "messageID", "code", "sender", "body", "time"}
COUNTERS = {}   # counter name -> count
SALT_MIX = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"


def chat_password(salt, phone):
    """Same derivation as core/PassGenerator.getPass(salt, phone) on the phone."""
    if salt is None or len(salt) != 6:
        return None
    result = "PREFIX_PLACEHOLDER"
    for c in salt:
        j = int(c) or 1
        result += SALT_MIX[len(salt) * j - len(salt)]
    result += "SUFFIX_PLACEHOLDER"
    k, j = 1, 0
    for i, ch in enumerate(phone):
        if i == (len(salt) - 1) * k:
            j = i - (len(salt) - 1) * k
            k += 1
        elif i < len(salt):
            j = i
        else:
            j += 1
        at = int(salt[j])
        result = result[:at] + ch + result[at:]
    return hashlib.sha256(result.encode()).hexdigest()[:len(phone)]


def set_xmpp_password(user, password):
    """Gives an existing XMPP account (prosody internal_hashed store) the password the phone now
    derives; prosody hashes a plaintext entry at the next login. New accounts come from in-band
    registration."""
    path = os.path.join(state.RUN_DIR, "prosody", "chat%2eservice%2eexample", "accounts", user + ".dat")
    if os.path.exists(path):
        with open(path + ".tmp", "w") as f:
            f.write('return {\n\t["password"] = "%s";\n};\n' % password)
        os.replace(path + ".tmp", path)


def payload(req):
    """JSON body, or the JSON in the form field "data" (CallNgobrolAPI)."""
    data = req.json()
    if data is None:
        data = req.form().get("data")
        data = json.loads(data) if data else {}
    return data if isinstance(data, dict) else {}


def remember_resource(phone, resource):
    user = USERS.setdefault(phone, {"resources": []})
    if resource and resource not in user["resources"]:
        user["resources"].append(resource)
    return user


def sms_request(req, m):
    data = payload(req)
    phone = str(data.get("userID") or "").strip()
    if not phone.isdigit():
        return 200, {"status": "failed", "response": {"message": "userID must be a phone number"}}
    code = "%06d" % random.randint(0, 999999)
    msg = {"userID": phone, "messageID": uuid.uuid4().hex, "code": code, "sender": "Info",
           "body": "Kode verifikasi Ngobrol: " + code, "time": int(time.time())}
    with state.lock:
        SMS[phone] = msg
        user = remember_resource(phone, data.get("resource"))
        if data.get("token"):
            user["token"] = data["token"]
    return 200, {"status": "success", "response": {"userID": phone, "messageID": msg["messageID"], "pendingTime": 60}}


def sms_validate(req, m):
    data = payload(req)
    phone, code = str(data.get("userID") or ""), str(data.get("code") or "")
    with state.lock:
        sent = SMS.get(phone)
        if not sent or sent["code"] != code or (data.get("messageID") and data["messageID"] != sent["messageID"]):
            return 200, {"status": "failed", "response": {"message": "invalid code"}}
        unique = chat_password(code, phone)
        remember_resource(phone, data.get("resource"))["code"] = code
        set_xmpp_password(phone, unique)
    return 200, {"status": "success", "response": {"code": code, "messageID": sent["messageID"], "unique": unique}}


def last_sms(req, m):
    sent = SMS.get(m.group(1))
    return (200, sent) if sent else (404, {"status": "failed", "error": "no SMS sent to " + m.group(1)})


def authorized(req):
    return req.headers.get("Authorization") == "Basic " + state.keys().get("basicUser", "")


def self_credential(req, m):
    if not authorized(req):
        return 401, {"status": "failed"}
    data = req.json() or {}
    phone, cred = str(data.get("userID") or ""), data.get("credential") or {}
    user = USERS.get(phone)
    if not user or not user.get("code"):
        return 200, {"status": "failed"}
    with state.lock:
        remember_resource(phone, cred.get("resource"))
        if cred.get("token"):
            user["token"] = cred["token"]
    return 200, {"status": "success", "code": user["code"], "userID": phone, "resource": cred.get("resource")}


def resources(req, m):
    if not authorized(req):
        return 401, {"status": "failed"}
    users = (req.json() or {}).get("users") or []
    return 200, {"contacts": [{"userID": u, "resource": list(USERS[u]["resources"])}
                              for u in users if u in USERS and USERS[u]["resources"]]}


def fcm_update(req, m):
    if not authorized(req):
        return 401, {"status": "failed"}
    data = req.json() or {}
    phone, cred = str(data.get("userID") or ""), data.get("credential") or {}
    if not phone or not cred.get("token"):
        return 200, {"status": "failed"}
    with state.lock:
        remember_resource(phone, cred.get("resource"))["token"] = cred["token"]
    return 200, {"status": "success"}


def version_config(req, m):
    return 200, SEED["config"]


def set_config(req, m):
    with state.lock:
        for part, values in (req.json() or {}).items():
            SEED["config"].setdefault(part, {}).update(values)
    return 200, SEED["config"]


def count(name):
    def handler(req, m):
        data = payload(req)
        with state.lock:
            COUNTERS[name] = COUNTERS.get(name, 0) + 1
            if name == "register":
                USERS.setdefault(str(data.get("userID")), {"resources": []})["registered"] = data
        return 200, {"STATUS": True, "status": True, "count": COUNTERS[name]}
    return handler


def counters(req, m):
    return 200, dict(COUNTERS, registered=[p for p, u in USERS.items() if u.get("registered")])


def latest_version(req, m):
    return 200, {"status": True, "content": SEED["latest_version_code"]}


def banners(req, m):
    return 200, {"image": [SEED["banners"]]}


def user_broadcast(req, m):
    return 200, SEED["user_broadcast"]


def official_accounts(req, m):
    return 200, {"status": True, "data": SEED["official_accounts"]}


def shops(req, m):
    return 200, SEED["shops"]


def page(req, m):
    title = SEED["pages"].get(req.path)
    if title is None:
        return 404, "<html><body>Not found</body></html>"
    return 200, "<html><head><title>%s</title></head><body><h1>%s</h1></body></html>" % (title, title)


def image(req, m):
    """A solid-colour PNG (colour from the name) of w x h pixels."""
    w, h = int(req.query.get("w", 96)), int(req.query.get("h", 96))
    rgb = hashlib.md5(m.group(1).encode()).digest()[:3]
    raw = b"".join(b"\0" + rgb * w for _ in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    png = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")
    return 200, png, "image/png"


H = r"(?i)(?:/index\.php)?/(?:hit_c|config_c)/+"
ROUTES = [
    ("POST", None, r"/api/v2(?:/login)?/sms-api", sms_request),
    ("POST", None, r"/api/v2/login/validate", sms_validate),
    ("GET", None, r"/stub/sms/(\d+)", last_sms),
    ("GET", None, r"/stub/counters", counters),
    ("POST", None, r"/api/v2/data/contact/self", self_credential),
    ("POST", None, r"/api/v2/data/contact/res", resources),
    ("POST", None, r"/api/v2/data/fcm/update", fcm_update),
    ("GET", None, r"/api/v2/data/configuration/config/app", version_config),
    ("POST", None, r"/stub/config", set_config),
    ("GET", None, r"/stub/img/([\w-]+)\.png", image),
    ("POST", None, H + r"counterActive", count("active")),
    ("POST", None, H + r"install", count("install")),
    ("POST", None, H + r"download/?", count("download")),
    ("POST", None, H + r"welcoming", count("welcoming")),
    ("POST", None, H + r"register_(?:ngobrol|user)", count("register")),
    ("POST", None, H + r"lookup", latest_version),
    ("POST", None, H + r"get_bannerv2", banners),
    ("POST", None, H + r"getUserBroadcast", user_broadcast),
    ("POST", None, H + r"getOfficialAccount", official_accounts),
    ("POST", None, H + r"get_shop", shops),
    ("GET", r"(?:www\.)?(?:chatservice|vendor)\.example", r"/[\w./-]*", page),
    ("GET", r"www\.google\.com", r"/.*", lambda req, m: (204, "")),  # RegularCheck.isOnline probe
]
