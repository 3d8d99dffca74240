-- Stand-in for the app server's group component (group.<host>), namespace com:draritor:ngobrol:group.
-- IQs create, update, add, leave, kick, roles (channel="<group id>") and query are answered with one
-- flat <query> (groupID, name, hash, changes, avasmall/avatar; or, for a query without channel, one
-- <group id name><user role>phone</user>...</group> per group of the sender). groupchat messages
-- sent to this domain (id = group id, thread = message id) go to every other member from
-- <sender>@group.<host>, and the sender gets the server ack. Membership changes go to the members
-- as groupchat messages with subject "group" and the JSON body GroupMessageListener parses.
local st = require "util.stanza";
local json = require "util.json";
local jid_split = require "util.jid".split;
local sha1 = require "util.hashes".sha1;
local user_exists = require "core.usermanager".user_exists;

local NS = "com:draritor:ngobrol:group";
local main_host = module.host:gsub("^group%.", "");
local store = module:open_store("groups");
local groups = store:get("all") or {}; -- id -> { name, avatar, avahash, changes, members = { phone = "admin"|"user" } }

local function save() store:set("all", groups); end

-- GroupMessageListener reads these attributes by position, so they are written in this order.
local function ordered(keys, values)
	return setmetatable(values, { __pairs = function(t)
		local i = 0;
		return function() i = i + 1; if keys[i] then return keys[i], t[keys[i]]; end end, t, nil;
	end });
end

local function notify(gid, actor, payload, targets)
	local body = json.encode(payload);
	for _, member in ipairs(targets) do
		if member ~= actor then
			module:send(st.message({ type = "groupchat", id = gid, from = actor .. "@" .. module.host, to = member .. "@" .. main_host })
				:text_tag("subject", "group"):text_tag("body", body));
		end
	end
end

local function members_of(g, except)
	local list = {};
	for m in pairs(g.members) do if m ~= except then list[#list + 1] = m; end end
	table.sort(list);
	return list;
end

local function describe(reply, gid, g)
	reply:text_tag("groupID", gid):text_tag("name", g.name or "");
	if g.avahash then reply:text_tag("hash", g.avahash); end
	reply:text_tag("changes", g.changes);
end

module:hook("iq/host", function(event)
	local origin, stanza = event.origin, event.stanza;
	local req = stanza.tags[1];
	if not req or req.attr.xmlns ~= NS or (stanza.attr.type ~= "get" and stanza.attr.type ~= "set") then return; end
	local me, op = jid_split(stanza.attr.from), req.name;
	local gid = req.attr.channel;
	local g = gid and groups[gid];
	local reply = st.reply(stanza):tag("query", { xmlns = NS });
	local function refuse(condition)
		reply.attr.type = "error";
		origin.send(reply:up():tag("error", { type = "cancel" }):tag(condition, { xmlns = "urn:ietf:params:xml:ns:xmpp-stanzas" }));
		return true;
	end

	if op == "create" then
		local n = os.time();
		while groups[me .. n] do n = n + 1; end
		gid = me .. n;
		g = { name = req:get_child_text("name") or "", changes = tostring(os.time()), members = { [me] = "admin" } };
		local img = req:get_child_text("img");
		if img and img ~= "" then g.avatar, g.avahash = img, sha1(img, true); end
		groups[gid] = g;
		save();
		reply:text_tag("groupID", gid);
	elseif op == "query" and not gid then
		for id, group in pairs(groups) do
			if group.members[me] then
				reply:tag("group", ordered({ "id", "name" }, { id = id, name = group.name }));
				for _, m in ipairs(members_of(group)) do reply:text_tag("user", m, { role = group.members[m] }); end
				reply:up();
			end
		end
	elseif not g or not g.members[me] then
		return refuse("item-not-found");
	elseif op == "query" then
		describe(reply, gid, g);
		if g.avatar and req.attr.hash ~= g.avahash then
			if req.attr.type == "full" then reply:text_tag("avasmall", g.avatar); end
			if req.attr.type == "avatar" then reply:text_tag("avatar", g.avatar); end
		end
	elseif op == "update" then
		local name, img, info = req:get_child_text("name"), req:get_child_text("img"), {};
		if name then g.name, info.name = name, name; end
		if img and img ~= "" then g.avatar, g.avahash = img, sha1(img, true); info.avahash = g.avahash; end
		g.changes = tostring(os.time());
		save();
		if next(info) then notify(gid, me, { groupinfo = info }, members_of(g, me)); end
		describe(reply, gid, g);
	elseif op == "leave" then
		local was_admin = g.members[me] == "admin";
		g.members[me] = nil;
		local rest, info = members_of(g), { leave = me };
		local has_admin = false;
		for _, m in ipairs(rest) do has_admin = has_admin or g.members[m] == "admin"; end
		if was_admin and not has_admin and rest[1] then g.members[rest[1]], info.admin = "admin", rest[1]; end
		if rest[1] then groups[gid] = g; else groups[gid] = nil; end
		save();
		notify(gid, me, { info = info }, rest);
		reply:text_tag("groupID", gid);
	elseif g.members[me] ~= "admin" then
		return refuse("forbidden");
	elseif op == "add" then
		local added = {};
		for tag in req:childtags("user") do
			local user = tag:get_text();
			if user and not g.members[user] and user_exists(user, main_host) then
				g.members[user] = "user";
				added[#added + 1] = user;
			end
		end
		if added[1] then
			local old = members_of(g);
			save();
			local is_new = {};
			for _, u in ipairs(added) do is_new[u] = true; end
			local existing = {};
			for _, m in ipairs(old) do if not is_new[m] then existing[#existing + 1] = m; end end
			notify(gid, me, { info = { add = added } }, existing);
			notify(gid, me, { new_join = g.members, groupinfo = { name = g.name } }, added);
		end
		reply:text_tag("groupID", gid);
	elseif op == "kick" or op == "roles" then
		local user = req:get_child_text("user");
		if not user or not g.members[user] then return refuse("item-not-found"); end
		local targets = members_of(g);
		if op == "kick" then g.members[user] = nil; else g.members[user] = "admin"; end
		save();
		notify(gid, me, { info = { [op == "kick" and "kick" or "admin"] = user } }, targets);
		reply:text_tag("groupID", gid);
	else
		return refuse("feature-not-implemented");
	end
	origin.send(reply);
	return true;
end);

module:hook("message/host", function(event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type ~= "groupchat" then return; end
	local sender, gid = jid_split(stanza.attr.from), stanza.attr.id;
	local g = gid and groups[gid];
	if not g or not g.members[sender] or not stanza:get_child("body") then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
		return true;
	end
	for _, member in ipairs(members_of(g, sender)) do
		local copy = st.clone(stanza);
		copy.attr.from, copy.attr.to = sender .. "@" .. module.host, member .. "@" .. main_host;
		module:send(copy);
	end
	origin.send(st.message({ from = main_host, to = stanza.attr.from, type = "chat" })
		:text_tag("subject", "ack"):text_tag("body", gid .. "@" .. (stanza:get_child_text("thread") or "")));
	return true;
end);
