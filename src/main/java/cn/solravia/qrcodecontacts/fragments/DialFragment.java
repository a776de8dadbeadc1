package cn.solravia.qrcodecontacts.fragments;

import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.util.IntentUtils;

/**
 * Dialpad screen. Each digit press plays a DTMF tone and feeds the matching key event into
 * numberView, so the EditText inserts the character at the cursor.
 */
public class DialFragment extends Fragment {

    private static final String TAG = DialFragment.class.getSimpleName();
    EditText numberView;
    /**
     * Button order here is the index into keyCodes and tones: 0 to 9, then star, then
     * pound.
     */
    private int[] digitButtonIds = new int[] {
            R.id.n0, R.id.n1, R.id.n2, R.id.n3, R.id.n4,
            R.id.n5, R.id.n6, R.id.n7, R.id.n8, R.id.n9, R.id.nstar, R.id.njin
    };
    /**
     * View.OnClickListener for the dialpad buttons.
     */
    private View.OnClickListener digitClickListener = new DigitClickListener(this);
    private View.OnClickListener callClickListener = new CallClickListener(this);
    private View.OnClickListener deleteClickListener = new DeleteClickListener(this);
    private View.OnLongClickListener deleteLongClickListener = new DeleteLongClickListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerLayoutListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call, container, false);
        numberView = (EditText) view.findViewById(R.id.fragment_call_numberView);
        Button btnCall = (Button) view.findViewById(R.id.id_fragment_call_call);
        Button btnDelete = (Button) view.findViewById(R.id.id_fragment_call_delete);
        btnCall.setOnClickListener(callClickListener);
        btnDelete.setOnClickListener(deleteClickListener);
        btnDelete.setOnLongClickListener(deleteLongClickListener);
        for (int id : digitButtonIds) {
            view.findViewById(id).setOnClickListener(digitClickListener);
        }
        return view;
    }

    @Override
    public void onPause() {
        // The tone is stopped before the generator is released, and the generator is set to null
        // so playTone skips while paused.
        super.onPause();
        stopTone();
        synchronized (toneLock) {
            if (toneGenerator != null) {
                toneGenerator.release();
                toneGenerator = null;
            }
        }
    }

    @Override
    public void onResume() {
        // The setting and the generator are both read again here because either can change while
        // the screen is away. The generator is only created if onPause released it.
        super.onResume();
        // Local tones follow the system "dial pad touch tones" setting.
        toneEnabled = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
        synchronized (toneLock) {
            if (toneGenerator == null) {
                try {
                    // The DTMF stream, at volume 20.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 20);
                } catch (RuntimeException e) {
                    Log.w(TAG, "Exception caught while creating local tone generator: " + e);
                    // If creation fails, the field stays null and each later playTone logs and
                    // returns, so key input still works without sound.
                    toneGenerator = null;
                }
            }
        }
    }

    /**
     * Returns the position in digitButtonIds, or -1 for an id that is not listed.
     */
    final int indexOfButton(int id) {
        for (int i = 0; i < digitButtonIds.length; i++) {
            if (digitButtonIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Text of length 0 shows a toast and nothing is dialled. Text is not trimmed, so spaces alone
     * count as input.
     */
    final void placeCall() {
        String numStr = numberView.getText().toString();
        if (numStr.length() <=0) {
            Toast.makeText(getActivity(), R.string.msg_need_input_phonenumber, Toast.LENGTH_SHORT).show();
        } else {
            IntentUtils.dial(getActivity(), numStr);
        }
    }

    /**
     * The tone starts first, then the key goes to the EditText as a down event only. Any key code
     * the EditText handles works here, including KEYCODE_DEL.
     */
    final void pressKey(int keyCode, int tone) {
        playTone(tone, 150);
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        numberView.onKeyDown(keyCode, event);
    }

    /**
     * Plays the specified tone for the given number of milliseconds.
     * Tones are played only if the "dtmf_tone" system setting is on,
     * and are NOT played if the device is in silent or vibrate mode.
     *
     * @param tone a tone code from {@link android.media.ToneGenerator}
     * @param durationMs tone length.
     */
    private void playTone(int tone, int durationMs) {
        // if local tone playback is disabled, just return.
        if (!toneEnabled) {
            return;
        }

        // Also do nothing if the phone is in silent mode.
        // The ringer mode is re-checked for every call, since it can
        // change while this fragment is shown.
        AudioManager audioManager =
                (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
                || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
            return;
        }

        synchronized (toneLock) {
            if (toneGenerator == null) {
                Log.w(TAG, "playTone: mToneGenerator == null, tone: " + tone);
                return;
            }

            // Start the new tone (will stop any playing tone)
            toneGenerator.startTone(tone, durationMs);
        }
    }

    /**
     * Tones are never started while toneEnabled is false, so there is nothing to stop then.
     */
    private void stopTone() {
        if (toneEnabled) {
            synchronized (toneLock) {
                if (toneGenerator == null) {
                    Log.w(TAG, "stopTone: mToneGenerator == null");
                    return;
                }
                toneGenerator.stopTone();
            }
        }
    }

    /**
     * r / 480 is integer division, so the size grows in steps. Any side under 480 px gives 0 and
     * the minimum of 18.
     */
    final int computeTextSize(int w, int h) {
        // Scale the text size with the screen density and the view size, at least 18.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screenDensity = dm.xdpi;
        int r = Math.min(w, h);
        float baseD = screenDensity / 449f * (r / 480) * 50f;
        // Example: xdpi 449 and r = 1080 give 1080 / 480 = 2, so 1 * 2 * 50 = 100 px. With r = 959
        // the result is still 100.
        int textSize = (int) baseD;
        if (textSize < 18) {
            textSize = 18;
        }
        return textSize;
    }

    /** Listener for find the width and height. */
    private void registerLayoutListener() {
        // getView() is not null here because onCreateView has returned a view. Width and height
        // are 0 until the first layout pass, so sizing waits for it.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new TextSizeLayoutListener(this));
    }

    /** Key codes sent for the dialpad buttons, by button index. */
    int[] keyCodes = {
            KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
            KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND
    };

    /** DTMF tones played for the dialpad buttons, by button index. */
    int[] tones = {
            ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2,
            ToneGenerator.TONE_DTMF_3, ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5,
            ToneGenerator.TONE_DTMF_6, ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8,
            ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_P
    };

    /**
     * Guards toneGenerator between the lifecycle methods and playTone/stopTone.
     */
    private final Object toneLock = new Object();
    private boolean toneEnabled;
    private ToneGenerator toneGenerator;

}
