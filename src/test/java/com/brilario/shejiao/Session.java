package com.brilario.shejiao;

import android.content.Context;

import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.util.SharedPreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import standin.backend.Backend;
import standin.backend.State;

/** Test users on the backend stand-in, and the session the app keeps after a login. */
public final class Session {
    private static int next = 1000;

    private Session() {
    }

    /** A user who finished sign-up (profile, tags, hobbies, identity), logged in on the stand-in. */
    public static State.User user(String nickname) {
        State st = Backend.state();
        synchronized (st) {
            // a test class run in its own sandbox starts this counter again: skip numbers in use
            while (st.byPhone("139" + String.format("%08d", next)) != null) {
                next++;
            }
            State.User u = st.newUser("139" + String.format("%08d", next++), "secret123");
            u.nickname = nickname;
            u.avatar = "/img/avatar.png";
            u.birthday = "2000-01-01";
            u.gender = 1;
            u.like.addAll(Arrays.asList(1, 2, 3));
            u.love.addAll(Arrays.asList(1, 2, 3));
            u.shenId = 1;
            st.login(u);
            return u;
        }
    }

    /** Saves the user's session as the login screens do, so the app starts logged in. */
    public static State.User signIn(State.User u) {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.put(c, "TOKEN", u.token);
        SharedPreferenceUtil.put(c, "RongYun_TOKEN", u.rongToken);
        SharedPreferenceUtil.put(c, "UID", u.id);
        SharedPreferenceUtil.put(c, "USER_ID", u.id);
        SharedPreferenceUtil.put(c, "NICKNAME", u.nickname);
        SharedPreferenceUtil.put(c, "AVATAR", u.avatar);
        SharedPreferenceUtil.put(c, "phone", u.phone);
        Config.Token = u.token;
        Config.R_Token = u.rongToken;
        Config.UID = u.id;
        Config.USER_ID = u.id;
        Config.NICKNAME = u.nickname;
        Config.AVATAR = u.avatar;
        return u;
    }

    /** The user's approved entry on ranking board 1, with an introduction and a photo. */
    public static State.BangEntry entry(State.User u, int flowers) {
        State st = Backend.state();
        synchronized (st) {
            State.BangEntry e = new State.BangEntry();
            e.id = st.nextId();
            e.bangId = 1;
            e.uid = u.id;
            e.flowers = flowers;
            e.intro = u.nickname + "的自我介绍";
            e.images.add("/img/entry.png");
            st.bangEntries.put(e.id, e);
            return e;
        }
    }

    /** A request of another user's phone to the stand-in. */
    public static com.google.gson.JsonObject call(State.User u, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + path).openConnection();
        c.setRequestProperty("token", u.token);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return com.google.gson.JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
