"""Shared state of the stand-in HTTPS server (stubs/server): seed data and the keys setting.

load_seed(name) parses stubs/server/data/<name>.json once; every later call returns the SAME
object, which the api_* modules change in memory while the server runs (take `lock` around
changes that must not interleave). keys() is the name=value file that the stand-in `keys` JNI
library also reads (env NGOBROL_KEYS_FILE, else stubs/keys/keys.properties). RUN_DIR is where
the stand-ins keep files (env NGOBROL_STUBS_RUN, else target/stubs).
"""
import json
import os
import threading

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
RUN_DIR = os.environ.get("NGOBROL_STUBS_RUN") or os.path.join(ROOT, "target", "stubs")
lock = threading.RLock()
_seeds = {}


def load_seed(name):
    with lock:
        if name not in _seeds:
            with open(os.path.join(HERE, "data", name + ".json"), encoding="utf-8") as f:
                _seeds[name] = json.load(f)
        return _seeds[name]


def locked(lock, fn):
    """Route handler fn(req, m) run while holding lock."""
    def run(req, m):
        with lock:
            return fn(req, m)
    return run


def keys():
    path = os.environ.get("NGOBROL_KEYS_FILE") or os.path.join(ROOT, "stubs", "keys", "keys.properties")
    out = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#") and "=" in line:
                k, v = line.split("=", 1)
                out[k.strip()] = v.strip()
    return out
