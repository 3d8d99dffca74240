-- Stand-in for the app's XMPP server (ConfigCore.HOST = chat.service.example): Debian's prosody with
-- TLS, SCRAM-SHA-1 (internal_hashed), in-band registration, roster, presence, ping and offline
-- messages, plus the app server's own parts as plugins (plugins/): the server ack and groupchat
-- delivery on the host, the id.<host> contact component and the group.<host> group component.
-- Run by stubs/start.sh, which sets NGOBROL_STUBS_DIR (stubs/) and NGOBROL_STUBS_RUN (target/stubs/).
local dir, run = ENV_NGOBROL_STUBS_DIR, ENV_NGOBROL_STUBS_RUN

run_as_root = true
pidfile = run .. "/prosody.pid"
data_path = run .. "/prosody"
plugin_paths = { dir .. "/prosody/plugins" }
log = { info = run .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "register", "posix", "ngobrol_server" }
modules_disabled = { "s2s" }

authentication = "internal_hashed"
allow_registration = true
c2s_require_encryption = true
certificates = run
ssl = { key = run .. "/stubs.key", certificate = run .. "/stubs.crt" }

VirtualHost "chat.service.example"

Component "id.chat.service.example" "ngobrol_contact"

Component "group.chat.service.example" "ngobrol_group"
