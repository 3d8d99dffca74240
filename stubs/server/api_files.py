"""Stand-in for the ownCloud file server of chat media (media.service.example, ConfigCore.OWNCLOUD_*):
WebDAV under /remote.php/webdav (PUT, MKCOL, PROPFIND Depth 0/1, GET, DELETE) with the app's Basic
credentials, and the thumbnail URL Glide loads, /index.php/apps/files/api/v1/thumbnail/W/H/<path>,
which serves the original bytes (the standard library cannot scale images). Files are kept under
target/stubs/files.
"""
import base64
import email.utils
import hashlib
import mimetypes
import os
import shutil
import urllib.parse
from xml.sax.saxutils import escape

import state

ROOT = os.path.join(state.RUN_DIR, "files")
DAV = "/remote.php/webdav"
AUTH = "Basic " + base64.b64encode(b"user:YOUR_OWNCLOUD_PASSWORD").decode()  # ConfigCore.OWNCLOUD_USERNAME/PASSWORD


def local(rel):
    """Absolute path under ROOT for a remote path, or None when it would leave ROOT."""
    path = os.path.normpath(os.path.join(ROOT, rel.strip("/")))
    return path if path == ROOT or path.startswith(ROOT + os.sep) else None


def guarded(fn):
    def handler(req, m):
        if req.headers.get("Authorization") != AUTH:
            return 401, "", "text/plain", {"WWW-Authenticate": 'Basic realm="ownCloud"'}
        path = local(m.group(1))
        if path is None:
            return 403, ""
        return fn(req, path, m.group(1))
    return handler


def etag(path):
    st = os.stat(path)
    return '"%s"' % hashlib.md5(("%s:%s:%s" % (path, st.st_mtime, st.st_size)).encode()).hexdigest()


def entry(path, rel):
    st, folder = os.stat(path), os.path.isdir(path)
    href = urllib.parse.quote(DAV + "/" + rel.strip("/") + ("/" if folder and rel.strip("/") else ""))
    props = "<d:getlastmodified>%s</d:getlastmodified><d:getetag>%s</d:getetag>" % (
        email.utils.formatdate(st.st_mtime, usegmt=True), etag(path))
    if folder:
        props += "<d:resourcetype><d:collection/></d:resourcetype>"
    else:
        props += "<d:resourcetype/><d:getcontentlength>%d</d:getcontentlength><d:getcontenttype>%s</d:getcontenttype>" % (
            st.st_size, mimetypes.guess_type(path)[0] or "application/octet-stream")
    return "<d:response><d:href>%s</d:href><d:propstat><d:prop>%s</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>" % (
        escape(href), props)


@guarded
def propfind(req, path, rel):
    if not os.path.exists(path):
        return 404, ""
    items = [entry(path, rel)]
    if os.path.isdir(path) and req.headers.get("Depth", "1") != "0":
        items += [entry(os.path.join(path, n), rel.rstrip("/") + "/" + n) for n in sorted(os.listdir(path))]
    xml = '<?xml version="1.0" encoding="utf-8"?><d:multistatus xmlns:d="DAV:">%s</d:multistatus>' % "".join(items)
    return 207, xml, "application/xml; charset=utf-8"


@guarded
def put(req, path, rel):
    if not os.path.isdir(os.path.dirname(path)):
        return 409, ""
    if os.path.isdir(path):
        return 405, ""
    existed = os.path.exists(path)
    with open(path, "wb") as f:
        f.write(req.body)
    return (204 if existed else 201), "", "text/plain", {"ETag": etag(path)}


@guarded
def mkcol(req, path, rel):
    if os.path.exists(path):
        return 405, ""
    if not os.path.isdir(os.path.dirname(path)):
        return 409, ""
    os.mkdir(path)
    return 201, ""


@guarded
def get(req, path, rel):
    if not os.path.isfile(path):
        return 404, ""
    with open(path, "rb") as f:
        return 200, f.read(), mimetypes.guess_type(path)[0] or "application/octet-stream", {"ETag": etag(path)}


@guarded
def delete(req, path, rel):
    if path == ROOT or not os.path.exists(path):
        return 404, ""
    shutil.rmtree(path) if os.path.isdir(path) else os.remove(path)
    return 204, ""


os.makedirs(ROOT, exist_ok=True)
HOST = r"media\.service\.example"
ROUTES = [
    ("PROPFIND", HOST, DAV + r"(/.*|)", propfind),
    ("PUT", HOST, DAV + r"(/.*)", put),
    ("MKCOL", HOST, DAV + r"(/.*)", mkcol),
    ("GET", HOST, DAV + r"(/.*)", get),
    ("DELETE", HOST, DAV + r"(/.*)", delete),
    ("GET", HOST, r"/index\.php/apps/files/api/v1/thumbnail/\d+/\d+(/.*)", get),
]
