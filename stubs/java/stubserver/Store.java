// Stands in for the app's backend data and rules (App_controller services) and the chat server's messages: an in-memory store seeded from data.json.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data of the stand-in server and one method per protocol: {@link #service} answers the app's services with
 * the envelope {"data":{"status","msg","details"}}, {@link #chat} answers the chat SDK. Every reply is computed
 * from the store and the request.
 */
class Store {
    static final int PAGE = 5;
    static final double NEAR_MILES = 10;
    static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    /**
     * Every change is kept only in this object and is never written back, so a new Store starts
     * again from the JSON text it is given.
     */
    final JSONObject db;
    /** Uploaded files by relative path, served back by GET. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private Map<String, List<String>> in;
    private Map<String, List<byte[]>> files;

    Store(String json) throws JSONException {
        db = new JSONObject(json);
    }

    synchronized JSONObject service(String name, Map<String, List<String>> in, Map<String, List<byte[]>> files) throws JSONException {
        this.in = in;
        this.files = files;
        String me = p("user_id");
        JSONObject u = find("users", "user_id", me);
        JSONObject post, group, o;
        JSONArray arr;
        switch (name) {
            case "login":
                u = find("users", "email_id", p("email_id"));
                if (u == null || !u.optString("password").equals(p("password"))) {
                    return fail("Invalid email or password");
                }
                return ok("Login successful", new JSONObject().put("user_id", u.optString("user_id")).put("name", u.optString("name"))
                        .put("email_id", u.optString("email_id")).put("commit_user_id", u.optString("commit_user_id", u.optString("user_id")))
                        .put("prof_image_path", u.optString("prof_image_path")).put("work_out_goal", goal(u)));
            case "forgot_password":
                u = find("users", "email_id", p("email_id"));
                // No mail or link is produced here; only the reply's message says one was sent.
                return u == null ? fail("This email is not registered") : ok("A password reset link has been sent to " + p("email_id"), "");
            case "update_commit_user":
                if (u == null) return fail("Unknown user");
                u.put("commit_user_id", p("commit_user_id"));
                return ok("Chat id saved", "");
            case "get_profile":
                return u == null ? fail("Unknown user") : ok("Profile", profile(u));

            // feeds and posts
            case "get_friend_feeds": {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject q : sortedPosts()) {
                    String author = q.optString("user_id");
                    if (isFriend(me, author)) {
                        items.add(feedItem(q, me, ""));
                    } else {
                        JSONArray shares = q.getJSONArray("shares");
                        for (int i = 0; i < shares.length(); i++) {
                            if (isFriend(me, shares.getString(i))) {
                                items.add(feedItem(q, me, name(shares.getString(i))));
                                break;
                            }
                        }
                    }
                }
                return page(items);
            }
            case "get_my_feeds": {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject q : sortedPosts()) {
                    if (q.optString("user_id").equals(me)) items.add(feedItem(q, me, ""));
                }
                return page(items);
            }
            case "get_nearby_feeds": {
                double[] at = origin(null);
                if (at == null) return fail("Location not available");
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject q : sortedPosts()) {
                    double[] pos = position(q);
                    if (pos != null && miles(at, pos) <= NEAR_MILES) items.add(feedItem(q, me, ""));
                }
                return page(items);
            }
            case "get_feed_single_detail":
                post = post();
                if (post == null) return fail("Post not found");
                o = feedItem(post, me, "");
                o.put("comment", comments(post, me));
                arr = new JSONArray();
                JSONObject members = post.optJSONObject("members");
                for (String id : keys(members)) {
                    if (members.getString(id).equals("accept")) arr.put(userBrief(id));
                }
                return ok("Post details", o.put("request_users", arr));
            case "make_like":
                post = post();
                if (post == null) return fail("Post not found");
                boolean liked = toggle(post.getJSONArray("likes"), me);
                return ok(liked ? "You liked this post" : "You unliked this post", "" + post.getJSONArray("likes").length());
            case "make_like_on_comment":
                post = post();
                o = post == null ? null : find(post.getJSONArray("comments"), "comment_id", p("comment_id"));
                if (o == null) return fail("Comment not found");
                liked = toggle(o.getJSONArray("likes"), me);
                return ok(liked ? "You liked this comment" : "You unliked this comment", "" + o.getJSONArray("likes").length());
            case "make_comment":
                post = post();
                if (post == null) return fail("Post not found");
                if (p("comment").trim().isEmpty()) return fail("Please write a comment");
                int max = 0;
                for (JSONObject q : all("posts")) {
                    for (JSONObject c : list(q.getJSONArray("comments"))) max = Math.max(max, Integer.parseInt(c.getString("comment_id")));
                }
                post.getJSONArray("comments").put(new JSONObject().put("comment_id", "" + (max + 1)).put("user_id", me)
                        .put("comments", p("comment").trim()).put("creation_datetime", now()).put("likes", new JSONArray()));
                return ok("Comment added", comments(post, me));
            case "make_share":
                post = post();
                if (post == null || u == null) return fail("Post not found");
                JSONArray shares = post.getJSONArray("shares");
                if (!contains(shares, me)) shares.put(me);
                if (!p("share_type").equals("new")) return ok("Post shared", "" + shares.length());
                JSONObject copy = new JSONObject(post.toString());
                copy.put("id", newId("posts", "id")).put("user_id", me).put("creation_datetime", now()).put("shared_from", post.getString("id"))
                        .put(isRequest(post) ? "request_description" : "post_description", p("post_text"))
                        .put("likes", new JSONArray()).put("shares", new JSONArray()).put("comments", new JSONArray())
                        .put("members", new JSONObject()).put("invited", new JSONArray());
                db.getJSONArray("posts").put(copy);
                return ok("Post shared as a new post", feedItem(copy, me, ""));
            case "accept_reject_request": {
                boolean accept = p("status").equals("accept");
                if (p("request_type").equalsIgnoreCase("Friend")) {
                    o = find("friends", "request_id", p("request_id"));
                    if (o == null || !o.optString("friend_user_id").equals(me) || !o.optString("status").equals("pending")) {
                        return fail("Request not found");
                    }
                    if (accept) o.put("status", "accept");
                    else remove("friends", o);
                    return ok(accept ? "Friend request accepted" : "Friend request rejected", "");
                }
                post = find("posts", "id", p("request_id"));
                if (post == null || !isRequest(post)) return fail("Request not found");
                JSONObject m = post.getJSONObject("members");
                if (accept && !m.optString(me).equals("accept") && accepted(post) >= post.optInt("how_many")) {
                    return fail("This request is already full");
                }
                m.put(me, accept ? "accept" : "reject");
                return ok(accept ? "Request accepted" : "Request rejected", "" + accepted(post));
            }
            case "create_post":
                return createPost(me, u);

            // friends and requests
            case "get_friend":
                arr = new JSONArray();
                for (JSONObject f : all("friends")) {
                    String other = other(f, me);
                    if (other != null && f.optString("status").equals("accept")) arr.put(userBrief(other).put("request_id", f.getString("request_id")));
                }
                return arr.length() == 0 ? fail("No friends found") : ok("Friends", arr);
            case "unfriend_friend_request":
                o = find("friends", "request_id", p("request_id"));
                if (o == null || other(o, me) == null) return fail("Friend not found");
                remove("friends", o);
                return ok("Unfriended " + name(other(o, me)), "");
            case "send_friend_request": {
                String to = p("friend_user_id");
                if (find("users", "user_id", to) == null || to.equals(me)) return fail("User not found");
                o = friendship(me, to);
                if (o != null) return fail(o.optString("status").equals("accept") ? "You are already friends" : "Friend request already sent");
                String id = newId("friends", "request_id");
                db.getJSONArray("friends").put(new JSONObject().put("request_id", id).put("user_id", me).put("friend_user_id", to)
                        .put("status", "pending").put("requested", now()));
                return ok("Friend request sent", id);
            }
            case "get_request":
                arr = new JSONArray();
                for (JSONObject f : all("friends")) {
                    if (f.optString("friend_user_id").equals(me) && f.optString("status").equals("pending")) {
                        String when = f.optString("requested");
                        arr.put(userBrief(f.getString("user_id")).put("relation_name", "Friend").put("request_id", f.getString("request_id"))
                                .put("request_user_id", f.getString("user_id")).put("requested_date", format(when, "dd MMM yyyy"))
                                .put("requested_time", format(when, "HH:mm")));
                    }
                }
                for (JSONObject q : sortedPosts()) {
                    if (isRequest(q) && contains(q.getJSONArray("invited"), me) && !q.getJSONObject("members").has(me)) {
                        JSONObject item = feedItem(q, me, "");
                        String when = q.optString("creation_datetime");
                        item.put("relation_name", q.getString("post_type")).put("request_user_id", q.getString("user_id"))
                                .put("requested_date", format(when, "dd MMM yyyy")).put("requested_time", format(when, "HH:mm"));
                        arr.put(item);
                    }
                }
                return arr.length() == 0 ? fail("No requests found") : ok("Requests", arr);
            case "get_userlist_for_addin_group":
                group = find("groups", "group_id", p("group_id"));
                if (group == null) return fail("Group not found");
                arr = new JSONArray();
                for (JSONObject f : all("friends")) {
                    String other = other(f, me);
                    if (other != null && f.optString("status").equals("accept") && !contains(group.getJSONArray("members"), other)
                            && !other.equals(group.optString("created_by"))) {
                        arr.put(userBrief(other));
                    }
                }
                return arr.length() == 0 ? fail("All your friends are already in this group") : ok("Friends", arr);
            case "explore_near_you":
                return explore(me, u);

            // groups
            case "get_group_list":
                arr = new JSONArray();
                for (JSONObject g : all("groups")) {
                    if (!g.optString("created_by").equals(me) && !contains(g.getJSONArray("members"), me)) continue;
                    JSONArray member = new JSONArray();
                    for (String id : strings(g.getJSONArray("members"))) {
                        JSONObject mu = find("users", "user_id", id);
                        member.put(new JSONObject().put("member_user_id", id).put("member_name", mu.optString("name"))
                                .put("member_gender", mu.optString("gender")).put("work_out_goal", goal(mu))
                                .put("member_image_path", mu.optString("prof_image_path")));
                    }
                    arr.put(new JSONObject().put("created_by", g.optString("created_by")).put("group_id", g.getString("group_id"))
                            .put("group_name", g.optString("group_name")).put("group_image_path", g.optString("group_image_path")).put("member", member));
                }
                return arr.length() == 0 ? fail("No groups found") : ok("Groups", arr);
            case "delete_group":
                group = find("groups", "group_id", p("group_id"));
                if (group == null) return fail("Group not found");
                if (group.optString("created_by").equals(me)) {
                    remove("groups", group);
                    return ok("Group deleted", "");
                }
                if (!removeValue(group.getJSONArray("members"), me)) return fail("You are not a member of this group");
                return ok("You left the group", "");
            case "delete_group_member":
                group = find("groups", "group_id", p("group_id"));
                if (group == null || !group.optString("created_by").equals(me)) return fail("Only the group's creator can remove members");
                if (!removeValue(group.getJSONArray("members"), p("member_user_id"))) return fail("Member not found");
                return ok("Member removed", "");
            case "create_group": {
                if (p("group_name").trim().isEmpty()) return fail("Please enter a group name");
                String id = newId("groups", "group_id");
                JSONArray mem = new JSONArray();
                for (String m : values("member_user_id", "member_user_id[]", "members")) if (!m.equals(me) && !contains(mem, m)) mem.put(m);
                db.getJSONArray("groups").put(new JSONObject().put("group_id", id).put("group_name", p("group_name").trim())
                        .put("created_by", me).put("group_image_path", "uploads/group/" + id + ".png").put("members", mem));
                return ok("Group created", new JSONObject().put("group_id", id).put("group_name", p("group_name").trim()));
            }
            case "add_group_member":
                group = find("groups", "group_id", p("group_id"));
                if (group == null) return fail("Group not found");
                for (String m : values("member_user_id", "member_user_id[]", "members")) {
                    if (!contains(group.getJSONArray("members"), m) && !m.equals(group.optString("created_by"))) group.getJSONArray("members").put(m);
                }
                return ok("Members added", "");

            // photos
            case "get_user_photo":
                arr = new JSONArray();
                for (JSONObject ph : all("photos")) {
                    if (ph.optString("user_id").equals(me)) arr.put(new JSONObject().put("photo_id", ph.getString("photo_id")).put("photo_thumb_path", ph.getString("photo_thumb_path")));
                }
                return arr.length() == 0 ? fail("No photos found") : ok("Photos", arr);
            case "delete_user_photo":
                o = find("photos", "photo_id", p("photo_id"));
                if (o == null || !o.optString("user_id").equals(me)) return fail("Photo not found");
                remove("photos", o);
                return ok("Photo deleted", "");
            case "add_user_photo": {
                List<byte[]> parts = files("photo_image[]", "photo_image");
                if (parts.isEmpty()) return fail("Please choose a photo");
                for (byte[] b : parts) {
                    String id = newId("photos", "photo_id");
                    String path = "uploads/photos/" + id + ".png";
                    uploads.put(path, b);
                    db.getJSONArray("photos").put(new JSONObject().put("photo_id", id).put("user_id", me).put("photo_thumb_path", path));
                }
                arr = new JSONArray();
                for (JSONObject ph : all("photos")) if (ph.optString("user_id").equals(me)) arr.put(ph);
                JSONArray albums = new JSONArray();
                for (JSONObject ph : list(arr)) {
                    albums.put(new JSONObject().put("album_id", ph.getString("photo_id")).put("album_title", "Photos").put("album_description", "")
                            .put("photo_thumb_path", ph.getString("photo_thumb_path")).put("photos_count", arr.length()));
                }
                return ok(parts.size() + " photo(s) uploaded", albums);
            }

            // places, plans and activities
            case "get_stet_city_goal_gym":
                return ok("Lists", new JSONObject().put("state", db.getJSONArray("states")).put("city", db.getJSONArray("cities"))
                        .put("gym", db.getJSONArray("gyms")).put("work_out_plan", db.getJSONArray("work_out_plans")));
            case "get_state":
                return ok("States", db.getJSONArray("states"));
            case "get_city":
                arr = new JSONArray();
                for (JSONObject c : all("cities")) if (p("state_id").isEmpty() || c.optString("state_id").equals(p("state_id"))) arr.put(c);
                return arr.length() == 0 ? fail("No cities found") : ok("Cities", arr);
            case "get_gym_list":
                return places(u, true, false);
            case "get_activity_location_list":
                return places(u, false, true);
            case "get_gym_activity_combination":
                return places(u, true, true);
            case "create_location": {
                String n = p("name").trim();
                if (n.isEmpty()) return fail("Please enter a name");
                boolean gym = p("type").equalsIgnoreCase("gym");
                String table = gym ? "gyms" : "locations", key = gym ? "gym" : "location";
                String id = newId(table, key + "_id");
                double[] at = origin(u);
                JSONObject place = new JSONObject().put(key + "_id", id).put(key + "_name", n).put(key + "_address", p("address"))
                        .put("state_id", p("state_id")).put("city_id", p("city_id")).put("zip_code", p("zip_code"))
                        .put("lat", at == null ? 0 : at[0]).put("long", at == null ? 0 : at[1]).put("icon", "uploads/" + key + "/" + id + ".png");
                db.getJSONArray(table).put(place);
                return ok("Location added", new JSONObject().put("type", key).put(key + "_id", id).put(key + "_name", n));
            }
            case "work_out_plan":
                return ok("Work out plans", db.getJSONArray("work_out_plans"));
            case "get_activity_list":
                return ok("Activities", db.getJSONArray("activities"));
            case "create_custom_activity": {
                if (p("name").trim().isEmpty()) return fail("Please enter an activity name");
                o = new JSONObject().put("activity_id", newId("activities", "activity_id")).put("activity_name", p("name").trim());
                db.getJSONArray("activities").put(o);
                return ok("Activity created", o);
            }

            // profile edits
            case "edit_goal":
                if (u == null) return fail("Unknown user");
                u.put("work_out_goal", p("goal"));
                return ok("Goal updated", "");
            case "edit_max_lift":
                if (u == null) return fail("Unknown user");
                u.put("bench", p("bench")).put("squat", p("squat")).put("row", p("row")).put("deadlift", p("deadlift"))
                        .put("overhead_press", p("overheadpress")).put("weight_meserment", p("weight_meserment"));
                return ok("Max lifts updated", "");
            case "edit_workout_schedule":
            case "update_activity":
                if (u == null) return fail("Unknown user");
                boolean plans = name.equals("edit_workout_schedule");
                o = new JSONObject();
                for (String d : DAYS) o.put(d, new JSONArray(values(d + "[]")));
                u.put(plans ? "schedule" : "activities", o);
                return ok(plans ? "Workout schedule updated" : "Activities updated", "");
            case "about_you_data":
                if (u == null) return fail("Unknown user");
                o = new JSONObject();
                for (String d : DAYS) o.put(d, new JSONArray(values(d + "_schedule[]")));
                u.put("state_id", p("state_id")).put("city_id", p("city_id")).put("favorite_gym_id", p("favorite_gym_id"))
                        .put("work_out_goal", p("workout_goal")).put("bench", p("bench")).put("squat", p("squat")).put("row", p("row"))
                        .put("deadlift", p("deadlift")).put("overhead_press", p("overhead_press")).put("weight_meserment", p("weight_meserment"))
                        .put("schedule", o);
                return ok("Your profile is saved", "");
            case "edit_user_image":
                if (u == null) return fail("Unknown user");
                List<byte[]> img = files("prof_image");
                if (!img.isEmpty()) {
                    String path = "uploads/profile/" + me + "_" + (uploads.size() + 1) + ".png";
                    uploads.put(path, img.get(0));
                    u.put("prof_image_path", path);
                }
                if (!p("favorite_gym_id").isEmpty()) u.put("favorite_gym_id", p("favorite_gym_id"));
                return ok("Profile updated", new JSONObject().put("prof_image_path", u.optString("prof_image_path"))
                        .put("favorite_gym_id", u.optString("favorite_gym_id")));
            default:
                return fail("Unknown service " + name);
        }
    }

    /** The chat server: login, receive (poll), send, user_info. */
    synchronized JSONObject chat(String action, Map<String, List<String>> in) throws JSONException {
        this.in = in;
        JSONObject u;
        switch (action) {
            case "login":
                u = find("users", "name", p("username"));
                if (u == null || !u.optString("password").equals(p("password"))) {
                    return new JSONObject().put("status", "0").put("message", "Invalid user name or password");
                }
                return new JSONObject().put("status", "1").put("id", u.getString("user_id")).put("n", u.optString("name"));
            case "user_info":
                u = find("users", "user_id", p("id"));
                if (u == null) return new JSONObject().put("status", "0").put("message", "User not found");
                return chatUser(u).put("status", "1");
            case "send": {
                String from = p("from"), to = p("to");
                if (find("users", "user_id", from) == null || find("users", "user_id", to) == null || p("message").isEmpty()) {
                    return new JSONObject().put("status", "0").put("message", "Message not sent");
                }
                JSONObject m = new JSONObject().put("id", newId("messages", "id")).put("from", from).put("to", to)
                        .put("message", p("message")).put("sent", System.currentTimeMillis() / 1000);
                db.getJSONArray("messages").put(m);
                return message(m, from).put("status", "1");
            }
            case "receive": {
                String me = p("id");
                u = find("users", "user_id", me);
                if (u == null) return new JSONObject().put("status", "0").put("message", "Not logged in");
                int after = p("after").isEmpty() ? 0 : Integer.parseInt(p("after"));
                JSONArray msgs = new JSONArray();
                for (JSONObject m : all("messages")) {
                    if (Integer.parseInt(m.getString("id")) > after && (m.optString("from").equals(me) || m.optString("to").equals(me))) {
                        msgs.put(message(m, me));
                    }
                }
                // Every accepted friend goes into the online list whether or not that user is
                // logged in, unlike a chat server's online list, which holds only users who are
                // online.
                JSONObject online = new JSONObject();
                for (JSONObject f : all("friends")) {
                    String other = other(f, me);
                    if (other != null && f.optString("status").equals("accept")) online.put(other, chatUser(find("users", "user_id", other)));
                }
                return new JSONObject().put("status", "1").put("profile", chatUser(u)).put("online", online).put("messages", msgs);
            }
            default:
                return new JSONObject().put("status", "0").put("message", "Unknown action " + action);
        }
    }

    /** A stored or uploaded file by path, or null. */
    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    // ---- replies

    private JSONObject createPost(String me, JSONObject u) throws JSONException {
        String type = p("post_type");
        boolean request = type.equals("Activity") || type.equals("partner_request");
        if (u == null) return fail("Unknown user");
        if (!request && !Arrays.asList("Text", "Image", "Video", "location", "browser").contains(type)) return fail("Unknown post type");
        String id = newId("posts", "id");
        JSONObject q = new JSONObject().put("id", id).put("user_id", me).put("post_type", type).put("creation_datetime", now())
                .put(request ? "request_description" : "post_description", p("post_description"))
                .put("likes", new JSONArray()).put("shares", new JSONArray()).put("comments", new JSONArray());
        double[] at = origin(u);
        q.put("lat", at[0]).put("long", at[1]);
        if (type.equals("Image") || type.equals("Video")) {
            JSONArray items = new JSONArray();
            List<byte[]> parts = files("post_item[]", "post_item");
            if (parts.isEmpty()) return fail("Please choose a file");
            for (int i = 0; i < parts.size(); i++) {
                String path = "uploads/posts/" + id + "_" + i + (type.equals("Video") ? ".mp4" : ".png");
                uploads.put(path, parts.get(i));
                JSONObject item = new JSONObject().put("item_path", path);
                // Nothing is stored under this thumbnail path, so upload() returns null for it.
                if (type.equals("Video")) item.put("video_image", "uploads/posts/" + id + "_" + i + ".png");
                items.put(item);
            }
            q.put("post_item", items);
        } else if (type.equals("browser")) {
            if (p("url").isEmpty()) return fail("Please enter a link");
            // The preview image is a fixed address built from the post id on a host outside this
            // store; no page is fetched, and the preview text falls back to the link itself.
            q.put("url", p("url")).put("browser_text", p("browser_text").isEmpty() ? p("url") : p("browser_text"))
                    .put("browser_image", "http://images.example/uploads/web/" + id + ".png");
        } else if (type.equals("location") || request) {
            String lt = request ? (type.equals("Activity") ? "location" : "gym") : p("location_type").equalsIgnoreCase("gym") ? "gym" : "location";
            q.put("location_type", lt).put("location_id", p("location_id"));
            if (place(q) == null) return fail("Please choose a location");
        }
        if (request) {
            q.put("plan_ids", new JSONArray(values("plan_id", "plan_id[]"))).put("event_time", p("event_time")).put("creation_day", p("creation_day"))
                    .put("how_many", p("how_many")).put("invited", new JSONArray(values("friend_id", "friend_id[]"))).put("members", new JSONObject())
                    .put("is_private", p("is_private"));
        }
        db.getJSONArray("posts").put(q);
        return ok("Post created", feedItem(q, me, ""));
    }

    private JSONObject explore(String me, JSONObject u) throws JSONException {
        double[] at = origin(u);
        if (at == null) return fail("Location not available");
        double radius = p("distance").isEmpty() ? NEAR_MILES : Double.parseDouble(p("distance"));
        JSONArray users = new JSONArray(), locations = new JSONArray(), activities = new JSONArray(), workouts = new JSONArray();
        for (JSONObject o : all("users")) {
            String id = o.getString("user_id");
            if (id.equals(me) || miles(at, new double[]{o.getDouble("lat"), o.getDouble("long")}) > radius) continue;
            JSONObject f = friendship(me, id);
            users.put(userBrief(id).put("gender", o.optString("gender"))
                    .put("is_friend", f == null ? "no" : f.optString("status").equals("accept") ? "yes" : "pending"));
        }
        for (JSONObject l : all("locations")) {
            double d = miles(at, new double[]{l.getDouble("lat"), l.getDouble("long")});
            if (d <= radius) {
                locations.put(new JSONObject().put("location_id", l.getString("location_id")).put("location_name", l.optString("location_name"))
                        .put("location_address", l.optString("location_address")).put("distance", distance(d)).put("location_icon_path", l.optString("icon")));
            }
        }
        for (JSONObject q : sortedPosts()) {
            JSONObject pl = isRequest(q) ? place(q) : null;
            if (pl == null || miles(at, position(q)) > radius) continue;
            JSONObject item = feedItem(q, me, "").put("distance", distance(miles(at, position(q))));
            if (q.getString("post_type").equals("Activity")) {
                activities.put(item.put("location_icon_path", pl.optString("icon")));
            } else {
                workouts.put(item.put("gym_name", pl.optString("gym_name")).put("gym_address", pl.optString("gym_address")).put("gym_icon_path", pl.optString("icon")));
            }
        }
        return ok("Near you", new JSONObject().put("users", users).put("user_near_locations", locations)
                .put("get_near_activity", activities).put("get_near_workout", workouts));
    }

    /** Gyms and/or activity locations sorted by distance from lat/long (or the user's own position). */
    private JSONObject places(JSONObject u, boolean gyms, boolean locations) throws JSONException {
        final double[] at = origin(u);
        List<JSONObject> out = new ArrayList<>();
        for (int t = 0; t < 2; t++) {
            if (t == 0 ? !gyms : !locations) continue;
            String key = t == 0 ? "gym" : "location";
            for (JSONObject pl : all(t == 0 ? "gyms" : "locations")) {
                double d = at == null ? 0 : miles(at, new double[]{pl.getDouble("lat"), pl.getDouble("long")});
                out.add(new JSONObject().put("type", key).put(key + "_id", pl.getString(key + "_id")).put(key + "_name", pl.optString(key + "_name"))
                        .put(key + "_address", pl.optString(key + "_address")).put("distance", distance(d)).put("miles", d));
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.optDouble("miles"), b.optDouble("miles"));
            }
        });
        JSONArray arr = new JSONArray();
        for (JSONObject o : out) {
            o.remove("miles");
            arr.put(o);
        }
        return arr.length() == 0 ? fail("No places found") : ok("Places", arr);
    }

    /** One post as the feeds and the detail screens read it. */
    private JSONObject feedItem(JSONObject q, String viewer, String sharedBy) throws JSONException {
        JSONObject a = find("users", "user_id", q.optString("user_id"));
        String type = q.getString("post_type");
        boolean request = isRequest(q);
        boolean commented = false;
        for (JSONObject c : list(q.getJSONArray("comments"))) commented |= c.optString("user_id").equals(viewer);
        JSONObject o = new JSONObject().put(request ? "request_id" : "post_id", q.getString("id")).put("post_type", type)
                .put("name", a.optString("name")).put("prof_image_path", a.optString("prof_image_path")).put("work_out_goal", goal(a))
                .put("post_description", q.optString("post_description")).put("creation_datetime", q.optString("creation_datetime"))
                .put("like_count", "" + q.getJSONArray("likes").length()).put("comment_count", "" + q.getJSONArray("comments").length())
                .put("share_count", "" + q.getJSONArray("shares").length()).put("me_like", contains(q.getJSONArray("likes"), viewer) ? "1" : "0")
                .put("me_comment", commented ? "1" : "0").put("me_share", contains(q.getJSONArray("shares"), viewer) ? "1" : "0")
                .put("shared_with_user_name", sharedBy);
        JSONObject pl = place(q);
        if (pl != null) {
            String key = q.optString("location_type");
            o.put("location_name", pl.optString(key + "_name")).put("location_address", pl.optString(key + "_address"))
                    .put("lat", "" + pl.getDouble("lat")).put("longitude", "" + pl.getDouble("long"));
        }
        if (q.has("post_item")) o.put("post_item", q.getJSONArray("post_item"));
        if (type.equals("browser")) {
            o.put("post_item", new JSONArray().put(new JSONObject().put("item_path", q.optString("url"))))
                    .put("browser_image", q.optString("browser_image")).put("browser_text", q.optString("browser_text"));
        }
        if (request) {
            StringBuilder names = new StringBuilder();
            boolean activity = type.equals("Activity");
            for (String id : strings(q.getJSONArray("plan_ids"))) {
                JSONObject plan = activity ? find("activities", "activity_id", id) : find("work_out_plans", "work_out_plan_id", id);
                if (plan != null) names.append(names.length() == 0 ? "" : ", ").append(plan.optString(activity ? "activity_name" : "plan_name"));
            }
            o.put(activity ? "activity_name" : "muscle_group_name", names.toString()).put("request_description", q.optString("request_description"))
                    .put("event_time", q.optString("event_time")).put("creation_day", q.optString("creation_day"))
                    .put("how_many", q.optString("how_many")).put("accepted_count", "" + accepted(q))
                    .put("me_accept", q.getJSONObject("members").optString(viewer));
        }
        return o;
    }

    private JSONArray comments(JSONObject q, String viewer) throws JSONException {
        JSONArray arr = new JSONArray();
        for (JSONObject c : list(q.getJSONArray("comments"))) {
            arr.put(userBrief(c.getString("user_id")).put("comment_id", c.getString("comment_id")).put("comments", c.optString("comments"))
                    .put("creation_datetime", c.optString("creation_datetime")).put("comment_like_count", "" + c.getJSONArray("likes").length())
                    .put("me_like", contains(c.getJSONArray("likes"), viewer) ? "1" : "0"));
        }
        return arr;
    }

    private JSONObject profile(JSONObject u) throws JSONException {
        String today = DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        JSONObject gym = find("gyms", "gym_id", u.optString("favorite_gym_id"));
        JSONObject o = new JSONObject().put("user_id", u.getString("user_id")).put("name", u.optString("name")).put("gender", u.optString("gender"))
                .put("prof_image_path", u.optString("prof_image_path")).put("work_out_goal", goal(u))
                .put("favorite_gym_id", u.optString("favorite_gym_id")).put("favorite_gym_name", gym == null ? "" : gym.optString("gym_name"))
                .put("bench", u.optString("bench")).put("squat", u.optString("squat")).put("row", u.optString("row"))
                .put("deadlift", u.optString("deadlift")).put("overhead_press", u.optString("overhead_press"))
                .put("weight_meserment", u.optString("weight_meserment")).put("active_day", today);
        for (String d : DAYS) {
            JSONArray s = u.getJSONObject("schedule").optJSONArray(d), a = u.getJSONObject("activities").optJSONArray(d);
            o.put(d + "_schedule", s == null ? new JSONArray() : s).put(d + "_activity", a == null ? new JSONArray() : a);
        }
        return o.put("today_schedule", join(o.getJSONArray(today + "_schedule"))).put("today_activity", join(o.getJSONArray(today + "_activity")))
                .put("work_out_plan", db.getJSONArray("work_out_plans")).put("activity_list", db.getJSONArray("activities"));
    }

    private JSONObject page(List<JSONObject> items) throws JSONException {
        int page = p("page").isEmpty() ? 1 : Integer.parseInt(p("page"));
        int from = (page - 1) * PAGE;
        if (from >= items.size() || from < 0) return fail(page <= 1 ? "No posts found" : "No more posts");
        JSONArray arr = new JSONArray();
        for (JSONObject o : items.subList(from, Math.min(items.size(), from + PAGE))) arr.put(o);
        return ok("Feeds", arr);
    }

    private static JSONObject ok(String msg, Object details) throws JSONException {
        return reply("1", msg, details);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return reply("0", msg, "");
    }

    private static JSONObject reply(String status, String msg, Object details) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put("status", status).put("msg", msg).put("details", details));
    }

    private JSONObject message(JSONObject m, String viewer) throws JSONException {
        return new JSONObject().put("id", m.getString("id")).put("from", m.getString("from")).put("to", m.getString("to"))
                .put("message", m.optString("message")).put("sent", "" + m.getLong("sent")).put("message_type", "10")
                .put("self", m.getString("from").equals(viewer) ? "1" : "0");
    }

    private static JSONObject chatUser(JSONObject u) throws JSONException {
        // Status "s" is always "available" here, whatever the user is doing; a chat server reports
        // each user's own status.
        return new JSONObject().put("id", u.getString("user_id")).put("n", u.optString("name")).put("s", "available")
                .put("a", u.optString("prof_image_path"));
    }

    // ---- lookups

    private String p(String key) {
        List<String> v = in.get(key);
        return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
    }

    /** Every value sent under the keys (repeated fields, or one comma-joined field), blanks dropped. */
    private List<String> values(String... keys) {
        List<String> out = new ArrayList<>();
        for (String k : keys) {
            if (!in.containsKey(k)) continue;
            for (String s : in.get(k)) for (String part : s.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    private List<byte[]> files(String... keys) {
        List<byte[]> out = new ArrayList<>();
        for (String k : keys) if (files.containsKey(k)) out.addAll(files.get(k));
        return out;
    }

    private List<JSONObject> all(String table) throws JSONException {
        return list(db.getJSONArray(table));
    }

    private static List<JSONObject> list(JSONArray arr) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) out.add(arr.getJSONObject(i));
        return out;
    }

    private static List<String> strings(JSONArray arr) throws JSONException {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) out.add(arr.getString(i));
        return out;
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        if (o != null) for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        return find(db.getJSONArray(table), key, value);
    }

    private static JSONObject find(JSONArray arr, String key, String value) throws JSONException {
        for (JSONObject o : list(arr)) if (!value.isEmpty() && o.optString(key).equalsIgnoreCase(value)) return o;
        return null;
    }

    private void remove(String table, JSONObject o) throws JSONException {
        JSONArray arr = db.getJSONArray(table);
        for (int i = 0; i < arr.length(); i++) {
            if (arr.get(i) == o) {
                arr.remove(i);
                return;
            }
        }
    }

    private static boolean contains(JSONArray arr, String value) throws JSONException {
        return strings(arr).contains(value);
    }

    private static boolean removeValue(JSONArray arr, String value) throws JSONException {
        int i = strings(arr).indexOf(value);
        if (i >= 0) arr.remove(i);
        return i >= 0;
    }

    /** Adds the value, or takes it out when it is there; true when added. */
    private static boolean toggle(JSONArray arr, String value) throws JSONException {
        if (removeValue(arr, value)) return false;
        arr.put(value);
        return true;
    }

    private String newId(String table, String key) throws JSONException {
        int max = 0;
        for (JSONObject o : all(table)) max = Math.max(max, Integer.parseInt(o.getString(key)));
        return "" + (max + 1);
    }

    private String name(String userId) throws JSONException {
        JSONObject u = find("users", "user_id", userId);
        return u == null ? "" : u.optString("name");
    }

    private JSONObject userBrief(String userId) throws JSONException {
        JSONObject u = find("users", "user_id", userId);
        return new JSONObject().put("user_id", userId).put("name", u.optString("name")).put("work_out_goal", goal(u))
                .put("prof_image_path", u.optString("prof_image_path")).put("gender", u.optString("gender"));
    }

    private static String goal(JSONObject u) {
        return u.optString("work_out_goal").replace('_', ' ');
    }

    private JSONObject friendship(String a, String b) throws JSONException {
        for (JSONObject f : all("friends")) if (b.equals(other(f, a))) return f;
        return null;
    }

    private boolean isFriend(String a, String b) throws JSONException {
        JSONObject f = friendship(a, b);
        return f != null && f.optString("status").equals("accept");
    }

    /** The other side of a friendship, or null when the user is not in it. */
    private static String other(JSONObject f, String me) {
        if (f.optString("user_id").equals(me)) return f.optString("friend_user_id");
        if (f.optString("friend_user_id").equals(me)) return f.optString("user_id");
        return null;
    }

    private static boolean isRequest(JSONObject q) {
        String t = q.optString("post_type");
        return t.equals("Activity") || t.equals("partner_request");
    }

    private static int accepted(JSONObject q) throws JSONException {
        int n = 0;
        JSONObject m = q.getJSONObject("members");
        for (String k : keys(m)) if (m.getString(k).equals("accept")) n++;
        return n;
    }

    /** The post named by post_id, or the request named by request_id. */
    private JSONObject post() throws JSONException {
        boolean request = p("post_id").isEmpty();
        JSONObject q = find("posts", "id", request ? p("request_id") : p("post_id"));
        return q == null || isRequest(q) != request ? null : q;
    }

    private List<JSONObject> sortedPosts() throws JSONException {
        List<JSONObject> out = all("posts");
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("creation_datetime").compareTo(a.optString("creation_datetime"));
            }
        });
        return out;
    }

    private JSONObject place(JSONObject q) throws JSONException {
        String t = q.optString("location_type");
        if (t.isEmpty()) return null;
        return t.equals("gym") ? find("gyms", "gym_id", q.optString("location_id")) : find("locations", "location_id", q.optString("location_id"));
    }

    private double[] position(JSONObject q) throws JSONException {
        JSONObject pl = place(q);
        if (pl != null) return new double[]{pl.getDouble("lat"), pl.getDouble("long")};
        return q.has("lat") ? new double[]{q.getDouble("lat"), q.getDouble("long")} : null;
    }

    /** lat/long of the request, else the user's own position (null when neither is known). */
    private double[] origin(JSONObject u) throws JSONException {
        try {
            return new double[]{Double.parseDouble(p("lat")), Double.parseDouble(p("long"))};
        } catch (NumberFormatException e) {
            return u == null ? null : new double[]{u.getDouble("lat"), u.getDouble("long")};
        }
    }

    static double miles(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String distance(double miles) {
        return String.format(Locale.US, "%.1f miles", miles);
    }

    private static String join(JSONArray arr) throws JSONException {
        StringBuilder b = new StringBuilder();
        for (String s : strings(arr)) b.append(b.length() == 0 ? "" : ",").append(s);
        return b.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String format(String dateTime, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime));
        } catch (java.text.ParseException e) {
            return dateTime;
        }
    }
}
