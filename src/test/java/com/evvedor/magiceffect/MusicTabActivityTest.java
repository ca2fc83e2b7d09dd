/*
 * Exercises the music picker: MusicTabActivity, with an Offline tab built from the device's media
 * store plus one tab per category fetched from a local HTTP music server, and MusicTrimActivity,
 * which cuts a span out of the chosen MP3. Each test starts from an emptied Utils.musicList, a
 * server folder copied from stubs/music and one device song, and HTTP requests are routed to the
 * server through proxy properties. Wi-Fi is switched on the ConnectivityManager shadow, and
 * settle() lets real network replies reach the main looper. The tests cover listing, same-day
 * reuse of the online list, downloads and their failures, trimming, and passing the result back.
 */
package com.evvedor.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvedor.magiceffect.Utills.Utils;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicTabActivityTest {
    /**
     * A real MP3 whose bytes back every device song and the server's Beats song, so the sizes and
     * byte offsets asserted below can be computed from it.
     */
    static final File SONG = new File("stubs/music/Beats/drum_loop.mp3");
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Temporary folder used as the music server's root; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        // musicList belongs to a singleton and survives from one test to the next, so it is
        // cleared to keep earlier songs out.
        Utils.getInstance().musicList.clear();
        // Each subfolder becomes a category: Beats and Calm give the two online tabs the tests
        // expect.
        for (String song : new String[]{"Beats/drum_loop.mp3", "Calm/soft_piano.mp3"}) {
            File copy = new File(serverFolder.getRoot(), song);
            copy.getParentFile().mkdirs();
            Files.copy(new File("stubs/music", song).toPath(), copy.toPath());
        }
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        server = MusicServer.start(serverFolder.getRoot(), 0);
        // These JVM-wide proxy properties send the app's plain-HTTP requests to the local server
        // whatever host they name, so the tests need no outside network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Every test starts with first.mp3 on the device, so the Offline tab always has at least
        // one song.
        addDeviceSong("first.mp3", "audio/mpeg");
    }

    @After
    public void stopServer() {
        // The proxy properties are cleared so that later tests in the same JVM are not pointed at
        // a port that is now closed.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void setWifi(boolean wifi) {
        // A null active network makes the app see no connection at all, which is how "off Wi-Fi"
        // is modelled here.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /**
     * Inserts a row into Robolectric's media store and writes SONG's bytes behind it. The 6000 ms
     * duration shows as 00:06, and the file size matches SONG.
     */
    private void addDeviceSong(String name, String mimeType) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.DURATION, 6000);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(SONG.toPath()));
        }
    }

    /** Runs the main looper for up to two seconds of real time, so that network answers arrive. */
    private static void settle() throws InterruptedException {
        // Each sleep gives the server and client threads real time to run. The looper is then
        // advanced by the same 100 ms, so callbacks posted with a delay also fire.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Reads each tab's title from its custom view, because the tabs show their name in
     * R.id.textCategoryName rather than as default tab text.
     */
    private static List<String> tabs(Activity activity) {
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.textCategoryName)).getText().toString());
        }
        return titles;
    }

    /**
     * Switches the pager without animation, drains the looper and lays the screen out. It then
     * picks the page whose left edge equals the pager's scroll offset, because ViewPager keeps
     * neighbouring pages as children in no fixed order.
     */
    private static RecyclerView songs(Activity activity, int tab) {
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        viewPager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layout(activity);
        // Falls back to the first child if no left edge matches.
        View page = viewPager.getChildAt(0);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (viewPager.getChildAt(i).getLeft() == viewPager.getScrollX()) {
                page = viewPager.getChildAt(i);
            }
        }
        return page.findViewById(R.id.recycleMusicList);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineTabListsTheDeviceMp3SongsAndATapOpensTheTrimmer() throws Exception {
        addDeviceSong("second.mp3", "audio/mpeg");
        // voice.wav has a non-MP3 type, and the count below shows it is left out of the list.
        addDeviceSong("voice.wav", "audio/x-wav");
        Activity activity = Robolectric.buildActivity(MusicTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Offline"), tabs(activity));

        RecyclerView list = songs(activity, 0);
        assertEquals(3, list.getAdapter().getItemCount()); // two songs and the ad slot
        assertTrue(text(list, 0, R.id.textMusicName).startsWith("first"));
        assertTrue(text(list, 1, R.id.textMusicName).startsWith("second"));
        // The size part divides SONG's length by 1024 and formats it with up to two decimals; for
        // example, 10240 bytes would read "10 KB".
        assertEquals("00:06 | " + new java.text.DecimalFormat("#.##").format(SONG.length() / 1024.0) + " KB", text(list, 0, R.id.textMusicDuration));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicTrimActivity.class.getName(), intent.getComponent().getClassName());
        // The path extra is a file path, and its name starts with the song's display name.
        assertTrue(intent.getStringExtra("path").endsWith(".mp3"));
        assertTrue(new File(intent.getStringExtra("path")).getName().startsWith("second"));
    }

    @Test
    public void onlineListShowsOnWifiAndIsReusedTheSameDay() throws Exception {
        setWifi(true);
        ActivityController<MusicTabActivity> controller = Robolectric.buildActivity(MusicTabActivity.class).setup();
        // setup() starts the list request, and settle() waits for the reply and the screen's
        // rebuild.
        settle();
        assertEquals(List.of("Offline", "Beats", "Calm"), tabs(controller.get()));
        // After the recreate, Offline still lists the device song and each category its own.
        assertTrue(text(songs(controller.get(), 0), 0, R.id.textMusicName).startsWith("first"));
        assertEquals("drum_loop.mp3", text(songs(controller.get(), 1), 0, R.id.textMusicName));
        assertEquals("soft_piano.mp3", text(songs(controller.get(), 2), 0, R.id.textMusicName));

        // Same day: a category added on the server is not fetched.
        new File(serverFolder.getRoot(), "Rock").mkdirs();
        Files.copy(SONG.toPath(), new File(serverFolder.getRoot(), "Rock/rock.mp3").toPath());
        // Clearing musicList makes the next activity rebuild its list. The unchanged tabs must
        // therefore come from data stored earlier the same day, not from memory or a new fetch.
        Utils.getInstance().musicList.clear();
        Activity again = Robolectric.buildActivity(MusicTabActivity.class).setup().get();
        settle();
        assertEquals(List.of("Offline", "Beats", "Calm"), tabs(again));
    }

    @Test
    public void offWifiNoListIsRequested() throws Exception {
        Activity activity = Robolectric.buildActivity(MusicTabActivity.class).setup().get();
        settle();
        assertEquals(List.of("Offline"), tabs(activity));
        // With no network nothing is fetched, so no fetch date is stored.
        assertNull(Utils.getInstance().getSongResDate(app));
    }

    @Test
    public void premiumSongDownloadsThenOpensTheTrimmer() throws Exception {
        setWifi(true);
        ActivityController<MusicTabActivity> controller = Robolectric.buildActivity(MusicTabActivity.class).setup();
        settle();
        Activity activity = controller.get();
        RecyclerView list = songs(activity, 1);
        assertEquals("drum_loop.mp3", text(list, 0, R.id.textMusicName));
        // "Add" marks a song that has not been downloaded yet.
        assertEquals("Add", text(list, 0, R.id.textAdd));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        assertEquals("Premium Music", ((TextView) premium.findViewById(R.id.textTitle)).getText().toString());
        // The watch card in the premium dialog starts the download, which opens a second dialog
        // that shows progress.
        premium.findViewById(R.id.cardWatchNow).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        settle();
        assertEquals("100%", ((TextView) download.findViewById(R.id.textProgress)).getText().toString());
        assertFalse(download.isShowing());
        // Downloads land in filesDir/OnlineSongs under the song's file name, and the length check
        // proves the whole file arrived.
        File downloaded = new File(app.getFilesDir(), "OnlineSongs/drum_loop.mp3");
        assertEquals(SONG.length(), downloaded.length());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicTrimActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(downloaded.getAbsolutePath(), intent.getStringExtra("path"));

        // Once downloaded, the song reads "Use" and opens the trimmer at once.
        list = songs(activity, 1);
        assertEquals("Use", text(list, 0, R.id.textAdd));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(downloaded.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));

        // Off Wi-Fi, a song not downloaded yet asks to check the connection.
        setWifi(false);
        // Tab 2 is Calm, whose song was never downloaded, so with no network the tap only shows a
        // toast.
        songs(activity, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Check your internet connection.", ShadowToast.getTextOfLatestToast());

        // A song the server no longer has: the dialog closes and the failure is told.
        setWifi(true);
        // Deleting the file makes the server fail the request while the cached list still names
        // the song.
        new File(serverFolder.getRoot(), "Calm/soft_piano.mp3").delete();
        songs(activity, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first dialog is the premium prompt; its watch card starts a download that will fail.
        ShadowDialog.getLatestDialog().findViewById(R.id.cardWatchNow).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        settle();
        assertFalse(failed.isShowing());
        assertEquals("Unable to download this music.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trimWritesTheFramesOfTheSpanAndTheResultReachesTheCaller() throws Exception {
        Activity activity = Robolectric.buildActivity(MusicTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        songs(activity, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent trimIntent = shadowOf(activity).getNextStartedActivity();
        // The trimmer is built from the exact intent the list started, so it gets the extras the
        // real flow passes.
        MusicTrimActivity trim = Robolectric.buildActivity(MusicTrimActivity.class, trimIntent).setup().get();
        assertEquals("00:06", ((TextView) trim.findViewById(R.id.textSongDuration)).getText().toString());

        ((SeekBar) trim.findViewById(R.id.seekStart)).setProgress(5000);
        ((SeekBar) trim.findViewById(R.id.seekEnd)).setProgress(2000);
        trim.findViewById(R.id.cardDone).performClick();
        assertEquals("End time must be after start time.", ShadowToast.getTextOfLatestToast());
        assertFalse(trim.isFinishing());

        ((SeekBar) trim.findViewById(R.id.seekStart)).setProgress(2000);
        ((SeekBar) trim.findViewById(R.id.seekEnd)).setProgress(5000);
        // Seek progress is in milliseconds, so 2000 shows as 00:02.
        assertEquals("00:02", ((TextView) trim.findViewById(R.id.textStart)).getText().toString());
        trim.findViewById(R.id.cardDone).performClick();
        Intent result = shadowOf(trim).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());

        // 22050 Hz MPEG-2 layer III: 576 samples a frame, 104 or 105 bytes at 32 kbit/s. Frames 77
        // to 191 start within 2 s to 5 s.
        byte[] song = Files.readAllBytes(SONG.toPath());
        // The "title" extra of the result carries the path of the trimmed file.
        byte[] trimmed = Files.readAllBytes(new File(result.getStringExtra("title")).toPath());
        // 115 frames (77 to 191 inclusive) at 104 or 105 bytes each bound the length between 11960
        // and 12075 bytes.
        assertTrue(trimmed.length >= 115 * 104 && trimmed.length <= 115 * 105);
        // Finding the trimmed bytes inside the source proves the frames are copied unchanged. The
        // 77 frames before them put the offset between 8008 and 8085.
        int offset = indexOf(song, trimmed);
        assertTrue(offset >= 77 * 104 && offset <= 77 * 105);
        // The byte right after the cut is 0xFF, the start of an MPEG frame header, so the cut ends
        // on a frame boundary.
        assertEquals(0xff, song[offset + trimmed.length] & 0xff);

        // When the trimmer's result is fed back to the list screen, that screen must finish with
        // the same result.
        shadowOf(activity).receiveResult(trimIntent, Activity.RESULT_OK, result);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(result.getStringExtra("title"), shadowOf(activity).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void backFromTheTrimmerReturnsNoResult() {
        // Starts the trimmer directly with path and name extras, without going through the list.
        Intent intent = new Intent(app, MusicTrimActivity.class).putExtra("path", SONG.getAbsolutePath()).putExtra("name", "drum_loop.mp3");
        MusicTrimActivity trim = Robolectric.buildActivity(MusicTrimActivity.class, intent).setup().get();
        trim.findViewById(R.id.imageBack).performClick();
        assertTrue(trim.isFinishing());
        // Back finishes the trimmer with RESULT_CANCELED and no song chosen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trim).getResultCode());
    }

    /**
     * A straightforward search for the first index where part occurs in data. It returns -1 if
     * part is absent, which the offset bounds in the trim test then reject.
     */
    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (java.util.Arrays.equals(data, i, i + part.length, part, 0, part.length)) {
                return i;
            }
        }
        return -1;
    }
}
