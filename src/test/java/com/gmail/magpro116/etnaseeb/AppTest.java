package com.gmail.magpro116.etnaseeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.gmail.magpro116.etnaseeb.Classes.Controller;
import com.gmail.magpro116.etnaseeb.Classes.RequestHandler;
import com.gmail.magpro116.etnaseeb.Users.OneUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server in stubs/, started once for the whole
 * run on the port of the app's motherURL. Each test makes its own members, so tests don't share
 * data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final AtomicInteger members = new AtomicInteger();
    protected static StubServer server;
    protected String base;

    @Before
    public void startServer() throws Exception {
        base = app().getString(R.string.motherURL);
        // A system property, not a static field: Robolectric may load this class more than once.
        if (System.getProperty("stub.server") == null) {
            server = new StubServer().start(Uri.parse(base).getPort());
            System.setProperty("stub.server", base);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Text of a GET to the server. */
    protected String get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Stores a record on the server the way AMego.adds does. */
    protected void adds(String type, String data) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("data", data);
        new RequestHandler().sendPostRequest(base + "adds.php", params);
    }

    /** Adds a photo to the member's album on the server, as MyAlbum uploads it. */
    protected void photo(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id);
        params.put("id", id + System.nanoTime());
        params.put("image", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}));
        new RequestHandler().sendPostRequest(base + "addAlbum.php", params);
    }

    /** A new member on the server, registered as Register sends it; returns its id. */
    protected String member(String name, String gender) throws Exception {
        String mobile = "0100" + members.incrementAndGet() + System.nanoTime() % 100000;
        adds("5", name + "," + mobile + ",secret,30,Cairo," + gender + ",About " + name + ",dev,000,0,Marriage,0");
        return new JSONObject(get("userData.php?mobile=" + mobile)).getJSONArray("result")
                .getJSONObject(0).getString("id");
    }

    /** Stores the member as signed in on this device, as Register and Login do. */
    protected void signIn(String id, String name, String gender) {
        app().getSharedPreferences("NASEEB", Context.MODE_PRIVATE).edit().putString("NASEEB_ID", id)
                .putString("NASEEB_NAME", name).putString("NASEEB_GENDER", gender)
                .putString("NASEEB_PIC", base + "photos/none.png").commit();
    }

    /** Lets the main looper and the app's requests run until done holds, for 20 s at most. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Waits until the replies to every request the app has queued so far have been handled: the
     *  app's queue sends one request at a time, so a last one is answered after them all. */
    protected void settle() {
        AtomicBoolean done = new AtomicBoolean();
        Controller.getInstance().addToRequestQueue(new StringRequest(base + "chatCount.php?x1=0&x2=0",
                reply -> done.set(true), null));
        waitFor(done::get);
    }

    /** Opens OneUser for the member and waits until its profile and icons have loaded. */
    protected OneUser profile(String id) {
        OneUser profile = open(OneUser.class, new Intent().putExtra("ONE_USER_ID", id));
        waitFor(() -> profile.findViewById(R.id.dialogOne).getVisibility() == View.GONE);
        settle();
        return profile;
    }

    /** Waits for the next screen the app starts, checks it is type, and opens it. */
    protected static <T extends Activity> T next(Class<T> type) {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    /** Answers the image picker that activity opened with a small PNG, as the gallery would. */
    protected static void pick(Activity activity) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picked/" + System.nanoTime());
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
    }

    /** Whether view shows the drawable res, compared the way OneUser compares its icons. */
    protected static boolean shows(ImageView view, int res) {
        return view.getDrawable().getConstantState() == app().getResources().getDrawable(res).getConstantState();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row at position once the list has loaded that many rows, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
