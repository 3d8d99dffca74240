-- Stand-in for the app server's NgobrolID component (id.<host>), <query xmlns="com:draritor:ngobrol:contact">.
-- Replies are one flat <query> as NgobrolIDProvider reads it:
--   isexist (one or more)      -> <user jid="phone">true</user> for each registered user
--   register (user)            -> the same, for that user
--   status (user)              -> <status from="user">last presence status</status>
--   grab [+ username] + flags  -> nickname / avahash / avasmall / avatar of that user (default: sender)
--   otherwise avatar/nickname  -> stored as the sender's profile, answered by <created> or <updated>
local st = require "util.stanza";
local jid_split = require "util.jid".split;
local sha1 = require "util.hashes".sha1;
local user_exists = require "core.usermanager".user_exists;
local storagemanager = require "core.storagemanager";

local NS = "com:draritor:ngobrol:contact";
local main_host = module.host:gsub("^id%.", "");
local profiles = module:open_store("profiles");
local statuses; -- opened at first use: the main host may be activated after this component

module:hook("iq/host", function(event)
	local origin, stanza = event.origin, event.stanza;
	local q = stanza:get_child("query", NS);
	if not q or (stanza.attr.type ~= "get" and stanza.attr.type ~= "set") then return; end
	local sender = jid_split(stanza.attr.from);
	local reply = st.reply(stanza):tag("query", { xmlns = NS });
	local asked = {};
	for tag in q:childtags() do asked[tag.name] = tag:get_text() or ""; end

	if asked.isexist or asked.register then
		for tag in q:childtags() do
			local user = (tag.name == "isexist" or tag.name == "register") and tag:get_text();
			if user and user_exists(user, main_host) then
				reply:text_tag("user", "true", { jid = user });
			end
		end
	elseif asked.status then
		statuses = statuses or storagemanager.open(main_host, "ngobrol_status");
		local saved = statuses:get(asked.status);
		reply:text_tag("status", saved and saved.status or "", { from = asked.status });
	elseif asked.grab then
		local who = asked.username ~= "" and asked.username or sender;
		local p = profiles:get(who) or {};
		if asked.nickname and p.nickname then reply:text_tag("nickname", p.nickname); end
		if asked.avahash and p.avahash then reply:text_tag("avahash", p.avahash); end
		if asked.avasmall and p.avatar then reply:text_tag("avasmall", p.avatar); end
		if asked.avatar and p.avatar then reply:text_tag("avatar", p.avatar); end
	else
		local p = profiles:get(sender);
		local created = p == nil;
		p = p or {};
		if asked.avatar and asked.avatar ~= "" then
			p.avatar, p.avahash = asked.avatar, sha1(asked.avatar, true);
		end
		if asked.nickname then p.nickname = asked.nickname; end
		profiles:set(sender, p);
		reply:text_tag(created and "created" or "updated", tostring(os.time()));
	end
	origin.send(reply);
	return true;
end);
