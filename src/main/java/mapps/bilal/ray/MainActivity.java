/*
 * Plays a looping cycle of four bundled audio tracks, with play and pause buttons, a seek bar, a
 * share action, and banner and interstitial ads. One MediaPlayer field is shared by every path.
 * Each track method releases the current player, creates a new one for its raw resource, resets
 * the seek bar maximum, starts playback and registers a completion listener. That listener shows
 * an interstitial and starts the next track, so m1, m2, m3 and m4 run in a ring. A ProgressUpdater
 * thread pushes the playback position to the seek bar each second until onDestroy sets the player
 * to null.
 */
package mapps.bilal.ray;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    /**
     * Declared volatile so the ProgressUpdater thread sees both the players swapped in by the
     * track methods and the null that onDestroy writes.
     */
    volatile MediaPlayer mediaPlayer;
    /**
     * Holds the latest seek bar progress in milliseconds, because the bar's max is the track
     * duration; it is applied to the player only when a touch ends.
     */
    int seekPosition;
    SeekBar seekBar;
    View view;
    private InterstitialAd mInterstitialAd;
    TextView trackTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);


        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        // Uses the same resource as m1 but is not started here; playback begins only when play or
        // a track method is called.
        mediaPlayer = MediaPlayer.create(this, R.raw.m0);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showInterstitial();
                m2(view);
            }
        });

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Makes one bar unit equal one millisecond of audio, so progress values pass straight to
        // seekTo. For example, a 240000 ms track gives a max of 240000, and dragging to the middle
        // stores 120000.
        seekBar.setMax(mediaPlayer.getDuration());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean isFromUser) {
                // Also fires when ProgressUpdater calls setProgress, so this value follows
                // playback as well as user drags.
                seekPosition = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                // Seeking only on release avoids one seek for every step of a drag.
                mediaPlayer.seekTo(seekPosition);
            }
        });

        // Started after seekBar and mediaPlayer are assigned, because the thread reads both.
        new ProgressUpdater().start();

        trackTitle=(TextView)findViewById(R.id.textView);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null afterward is what ends the ProgressUpdater loop.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses and keeps the current position, then shows imageButton2 and hides imageButton, the
     * reverse of what play and the track methods do.
     */
    public void stop(View view) {

        mediaPlayer.pause();
        ImageButton i = (ImageButton) findViewById(R.id.imageButton2);
        i.setVisibility(View.VISIBLE);
        i = (ImageButton) findViewById(R.id.imageButton);
        i.setVisibility(View.GONE);
    }

    public void play(View view) {
        // If no interstitial is loaded yet, this discards the current one and starts a fresh
        // request rather than waiting.
        showInterstitial();
        mediaPlayer.start();
        ImageButton i = (ImageButton) findViewById(R.id.imageButton2);
        i.setVisibility(View.GONE);
        i = (ImageButton) findViewById(R.id.imageButton);
        i.setVisibility(View.VISIBLE);


    }
    /**
     * The old player is released before the new one is created, so only one player holds audio
     * resources. The seek bar max is reset because track lengths differ. A new completion listener
     * is needed because the fresh player has none.
     */
    public void m1(View view) {
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this,R.raw.m0);

        seekBar.setMax(mediaPlayer.getDuration());

        mediaPlayer.start();
        ImageButton i = (ImageButton) findViewById(R.id.imageButton2);
        i.setVisibility(View.GONE);
        i = (ImageButton) findViewById(R.id.imageButton);
        i.setVisibility(View.VISIBLE);

        trackTitle.setText("Vida Loca");
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showInterstitial();
                m2(view);
            }
        });



    }
    public void m2(View view) {
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this,R.raw.m1);
        seekBar.setMax(mediaPlayer.getDuration());

        mediaPlayer.start();
        ImageButton i = (ImageButton) findViewById(R.id.imageButton2);
        i.setVisibility(View.GONE);
        i = (ImageButton) findViewById(R.id.imageButton);
        i.setVisibility(View.VISIBLE);

        trackTitle.setText("Aadi Aadi");
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showInterstitial();
                m3(view);
            }
        });
    }
    public void m3(View view) {
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this,R.raw.m2);
        seekBar.setMax(mediaPlayer.getDuration());

        mediaPlayer.start();
        ImageButton i = (ImageButton) findViewById(R.id.imageButton2);
        i.setVisibility(View.GONE);
        i = (ImageButton) findViewById(R.id.imageButton);
        i.setVisibility(View.VISIBLE);

        trackTitle.setText("Chriki");
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showInterstitial();
                m4(view);
            }
        });
    }
    public void m4(View view) {
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this,R.raw.m3);
        seekBar.setMax(mediaPlayer.getDuration());

        mediaPlayer.start();
        ImageButton i = (ImageButton) findViewById(R.id.imageButton2);
        i.setVisibility(View.GONE);
        i = (ImageButton) findViewById(R.id.imageButton);
        i.setVisibility(View.VISIBLE);

        trackTitle.setText("Habayebna");
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showInterstitial();
                // The last track leads back to m1, which closes the ring, so playback continues
                // until the activity is destroyed.
                m1(view);
            }
        });
    }

    public void partage(View view) {

        // Sends plain text through the system chooser for ACTION_SEND, and any app that handles
        // text/plain can receive it.
        Intent partage = new Intent();
        partage.setAction(Intent.ACTION_SEND);
        partage.putExtra(Intent.EXTRA_TEXT, "music : bilal - vida loca " + "\n " + "https://play.google.com/store/apps/details?id=mapps.bilal.ray");
        partage.setType("text/plain");
        startActivity(partage);



    }


    /**
     * onAdClosed replaces the instance with a new one that is already loading, so the next
     * showInterstitial call can find a loaded ad.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                reloadInterstitial();
            }
        });
        return interstitialAd;
    }
    private void showInterstitial() {
        // The ad is shown only once it has finished loading. While it is still loading, or after
        // it failed, each call here restarts the request with a new instance.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            reloadInterstitial();
        }
    }


    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();

        // Requires mInterstitialAd to be assigned first, as onCreate and reloadInterstitial do.
        mInterstitialAd.loadAd(adRequest);
    }

    private void reloadInterstitial() {
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }


    /**
     * Polls once per second off the UI thread; the progress update is posted to the seekBar so the
     * view is only touched on the main thread. The loop ends only when mediaPlayer is null, as
     * onDestroy sets it.
     */
    class ProgressUpdater extends Thread {
        @Override
        public void run() {
            while (mediaPlayer != null) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                // post runs the update on the main thread. The inner null check covers onDestroy
                // running between the post and the moment the Runnable executes.
                seekBar.post(new Runnable() {
                    public void run() {
                        if (mediaPlayer != null) {
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        }
                    }
                });
            }
        }
    }
}
