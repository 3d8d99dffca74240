-- Stand-in for the app server's own behaviour on the XMPP host (chat.service.example):
-- the server ack NgobrolMessageListener expects for each chat message sent (from the domain,
-- subject "ack", body "<receiver>@<message id>"), each user's last presence status (read by the
-- id component), and delivery of the group component's groupchat messages to the member's
-- sessions, or to offline storage while the member has none.
local st = require "util.stanza";
local jid_split = require "util.jid".split;

local statuses = module:open_store("ngobrol_status");

local function ack(event)
	local origin, stanza = event.origin, event.stanza;
	local a = stanza.attr;
	if origin.type ~= "c2s" or a.type ~= "chat" or not a.id or not stanza:get_child("body") or stanza:get_child("subject") then
		return;
	end
	local receiver = jid_split(a.to or "");
	if receiver then
		origin.send(st.message({ from = module.host, to = origin.full_jid, type = "chat" })
			:text_tag("subject", "ack"):text_tag("body", receiver .. "@" .. a.id));
	end
end
module:hook("pre-message/bare", ack, 10);
module:hook("pre-message/full", ack, 10);

module:hook("pre-presence/bare", function(event)
	local origin, stanza = event.origin, event.stanza;
	local status = stanza:get_child_text("status");
	if origin.type == "c2s" and event.to_self and stanza.attr.type == nil and status and status ~= "" then
		statuses:set(origin.username, { status = status });
	end
end, 10);

module:hook("message/bare/groupchat", function(event)
	local stanza = event.stanza;
	local user = prosody.bare_sessions[stanza.attr.to];
	if user and next(user.sessions) then
		for _, session in pairs(user.sessions) do
			session.send(stanza);
		end
		return true;
	end
	return module:fire_event("message/offline/handle", { origin = event.origin, stanza = stanza });
end);
