"""Stand-in for every HTTP(S) API host the app calls (the *.example hosts): one server on
127.0.0.1:443 (TLS, target/stubs/stubs.crt) and 127.0.0.1:80 (plain), standard library only.

Routes come from every module stubs/server/api_*.py, each defining
    ROUTES = [(method, host_regex_or_None, path_regex, handler), ...]
method is an HTTP method ("GET", "POST", "PROPFIND", ...; "*" = any). host_regex is matched with
re.fullmatch against the lower-cased Host header without port (None = any host); path_regex with
re.fullmatch against req.path. The first matching route wins; HEAD falls back to a GET route.
handler(req, m) gets req (.method .host .path: percent-decoded path without query, .raw_path,
.query: dict str->str, last value wins, .headers: case-insensitive, .body: bytes, .json(): parsed
body or None, .form(): dict from an urlencoded or multipart body, where a file part is bytes with
.filename and .content_type) and m, the path match. It returns (status, body) or
(status, body, content_type) or (status, body, content_type, {extra headers}); a dict/list body is
sent as JSON, str as text/html, bytes as given. Unknown routes get 404 JSON and a log line.
"""
import email.parser
import email.policy
import glob
import importlib
import json
import os
import re
import ssl
import sys
import threading
import traceback
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
import state  # noqa: E402

ROUTES = []


class Part(bytes):
    """A file part of a multipart body: its bytes, plus filename and content_type."""
    filename = None
    content_type = None


class Request:
    def __init__(self, method, host, raw_path, query, headers, body):
        self.method, self.host, self.raw_path = method, host, raw_path
        self.path = urllib.parse.unquote(raw_path)
        self.query, self.headers, self.body = query, headers, body

    def json(self):
        try:
            return json.loads(self.body.decode("utf-8"))
        except ValueError:
            return None

    def form(self):
        ctype = self.headers.get("Content-Type") or ""
        if ctype.startswith("multipart/"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + self.body)
            out = {}
            for part in msg.iter_parts():
                name = part.get_param("name", header="content-disposition")
                data = part.get_payload(decode=True) or b""
                if part.get_filename() is None:
                    out[name] = data.decode("utf-8", "replace")
                else:
                    p = Part(data)
                    p.filename, p.content_type = part.get_filename(), part.get_content_type()
                    out[name] = p
            return out
        return dict(urllib.parse.parse_qsl(self.body.decode("utf-8", "replace"), keep_blank_values=True))


def load_routes():
    for path in sorted(glob.glob(os.path.join(HERE, "api_*.py"))):
        mod = importlib.import_module(os.path.basename(path)[:-3])
        for method, host, pattern, handler in getattr(mod, "ROUTES", []):
            ROUTES.append((method.upper(), host and re.compile(host), re.compile(pattern), handler))


def find(method, host, path):
    for want in (method, "GET") if method == "HEAD" else (method,):
        for m_, h, p, handler in ROUTES:
            if m_ in (want, "*") and (h is None or h.fullmatch(host)):
                m = p.fullmatch(path)
                if m:
                    return handler, m
    return None, None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def __getattr__(self, name):
        if name.startswith("do_"):
            return self.dispatch
        raise AttributeError(name)

    def read_body(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            chunks = []
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return b"".join(chunks)
                chunks.append(self.rfile.read(size))
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def dispatch(self):
        url = urllib.parse.urlsplit(self.path)
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        req = Request(self.command, host, url.path, dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True)),
                      self.headers, self.read_body())
        handler, m = find(self.command, host, req.path)
        extra = {}
        if handler is None:
            self.log_message("NO ROUTE %s %s%s", self.command, host, req.path)
            status, body, ctype = 404, {"status": "failed", "error": "no stand-in route",
                                        "method": self.command, "host": host, "path": req.path}, None
        else:
            try:
                out = handler(req, m)
                status, body = out[0], out[1]
                ctype = out[2] if len(out) > 2 else None
                extra = out[3] if len(out) > 3 else {}
            except Exception:
                traceback.print_exc()
                status, body, ctype = 500, {"status": "error", "error": "stand-in handler failed"}, None
        if isinstance(body, (dict, list)):
            data, ctype = json.dumps(body).encode(), ctype or "application/json; charset=utf-8"
        elif isinstance(body, str):
            data, ctype = body.encode(), ctype or "text/html; charset=utf-8"
        else:
            data, ctype = body or b"", ctype or "application/octet-stream"
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        for k, v in extra.items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)


class Server(ThreadingHTTPServer):
    daemon_threads = True
    context = None

    def finish_request(self, request, client_address):
        # TLS handshake in the connection's own thread, so a slow client cannot stall accept()
        if self.context:
            request = self.context.wrap_socket(request, server_side=True)
        super().finish_request(request, client_address)

    def handle_error(self, request, client_address):
        if not isinstance(sys.exc_info()[1], (ssl.SSLError, ConnectionError)):
            super().handle_error(request, client_address)


def serve(port, context=None):
    httpd = Server(("127.0.0.1", port), Handler)
    httpd.context = context
    threading.Thread(target=httpd.serve_forever, daemon=True).start()
    return httpd


def main():
    load_routes()
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(state.RUN_DIR, "stubs.crt"), os.path.join(state.RUN_DIR, "stubs.key"))
    serve(int(os.environ.get("NGOBROL_HTTPS_PORT", "443")), ctx)
    serve(int(os.environ.get("NGOBROL_HTTP_PORT", "80")))
    print("stand-in HTTP(S) server up with %d routes" % len(ROUTES), flush=True)
    threading.Event().wait()


if __name__ == "__main__":
    main()
