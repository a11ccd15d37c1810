/*
 * Drives MainActivity under Robolectric and checks what its player screen shows: the title, the
 * seek bar maximum, whether the player is playing, and which of the two image buttons is visible.
 * Before each test builds a fresh activity, the four track resources are registered with
 * ShadowMediaPlayer so that each one reports a known duration. Tests act through clicks on views
 * found by id or by visible text, then advance the paused main looper so that playback and
 * callbacks run. The seek bar test also sleeps in real time and counts live
 * MainActivity.ProgressUpdater threads before and after the activity is destroyed.
 */
package mapps.bilal.ray;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Parallel arrays: index i pairs a raw resource with the title the screen should show for it.
     */
    private static final int[] TRACKS = {R.raw.m0, R.raw.m1, R.raw.m2, R.raw.m3};
    private static final String[] TITLES = {"Vida Loca", "Aadi Aadi", "Chriki", "Habayebna"};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // Track i lasts (i + 1) * 10 s, so the seek bar's maximum tells the tracks apart.
        for (int i = 0; i < TRACKS.length; i++) {
            // The key is the android.resource URI built from the package and resource id;
            // MediaInfo gives the duration and a zero preparation delay.
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://mapps.bilal.ray/" + TRACKS[i]),
                    new ShadowMediaPlayer.MediaInfo(length(i), 0));
        }
        // setup() takes the activity through create, start and resume, so it is on screen when
        // each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * For example, track 2 gives 30000 ms.
     */
    private static int length(int track) {
        return (track + 1) * 10000;
    }

    /**
     * Clicks every Button whose text matches, ignoring case; matching views that are not Buttons,
     * such as the title TextView, are skipped.
     */
    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Moves the main looper's clock forward and runs the tasks that fall due, so the shadow
     * player's position advances by the same time.
     */
    private void run(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, SECONDS);
    }

    /**
     * Counts threads of this type across the whole JVM, not just those started by this activity.
     */
    private static long updaters() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof MainActivity.ProgressUpdater).count();
    }

    private void assertShows(int track, boolean playing) {
        assertEquals(TITLES[track], ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        assertEquals(length(track), activity.seekBar.getMax());
        assertEquals(playing, activity.mediaPlayer.isPlaying());
        // imageButton2 is shown while stopped and imageButton while playing, so exactly one of
        // them is visible.
        assertEquals(playing ? View.GONE : View.VISIBLE, activity.findViewById(R.id.imageButton2).getVisibility());
        assertEquals(playing ? View.VISIBLE : View.GONE, activity.findViewById(R.id.imageButton).getVisibility());
    }

    @Test
    public void startShowsTrackOneReadyToPlayAndTheBanner() {
        assertShows(0, false);
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
    }

    @Test
    public void pauseAndPlayResumeFromTheSamePosition() {
        click(R.id.imageButton2);
        assertShows(0, true);
        run(3);
        click(R.id.imageButton);
        assertShows(0, false);
        int position = activity.mediaPlayer.getCurrentPosition();
        // After three simulated seconds the position must be at least 3000 ms.
        assertTrue(position >= 3000);
        run(2);
        // While paused, idling two more seconds must leave the position unchanged.
        assertEquals(position, activity.mediaPlayer.getCurrentPosition());
        click(R.id.imageButton2);
        assertShows(0, true);
        assertTrue(activity.mediaPlayer.getCurrentPosition() - position < 1000);
    }

    @Test
    public void eachTrackButtonPlaysItsTrack() {
        // The order ends on track 0, so switching back from a later track is also covered.
        for (int track : new int[] {1, 2, 3, 0}) {
            click(TITLES[track]);
            assertShows(track, true);
        }
    }

    @Test
    public void aFinishedTrackHandsOverToTheNextAndTheLastWraps() {
        click(R.id.imageButton2);
        for (int track = 0; track < TRACKS.length; track++) {
            // Track 0 lasts 10 s, so run(10) ends it and track 1 must be playing; the final pass
            // runs track 3 for 40 s and wraps to track 0.
            run(length(track) / 1000);
            assertShows((track + 1) % TRACKS.length, true);
        }
    }

    @Test
    public void releasingADragSeeksThere() {
        click(R.id.imageButton2);
        View seekBar = activity.seekBar;
        float y = seekBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 2f, y, 0));
        // Moving the thumb alone must not seek; the seek happens only on release.
        assertTrue(activity.mediaPlayer.getCurrentPosition() < 1000);
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing at half width of a 10000 ms bar lands near 5000; the bound of 4000 leaves room
        // for the bar's padding.
        assertTrue(activity.seekBar.getProgress() > 4000);
        assertEquals(activity.seekBar.getProgress(), activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void theSeekBarFollowsPlayback() throws InterruptedException {
        click(R.id.imageButton2);
        run(3);
        // Real time is needed because the progress updates come from a separate thread, not from
        // the looper.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.seekBar.getProgress() >= 3000);
        assertEquals(activity.mediaPlayer.getCurrentPosition(), activity.seekBar.getProgress());
        // Leaving the screen releases the player and ends the updates.
        long updaters = updaters();
        MediaPlayer player = activity.mediaPlayer;
        controller.pause().stop().destroy();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(updaters - 1, updaters());
    }

    @Test
    public void shareSendsTheMessage() {
        click("Share");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("music : bilal - vida loca \n https://play.google.com/store/apps/details?id=mapps.bilal.ray",
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsIsInTheActionBarMenuAndConsumed() {
        Menu menu = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // Returns true only when the activity reports that it handled the item.
        assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));
    }
}
