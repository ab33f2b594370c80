/*
 * Steps one shared player through an array of playback positions, one per second, on an Android
 * Handler. Callers load data with initialise and then move through it with playPause, pause,
 * resume and the position methods, each of which records the listener passed in; the listener gets
 * the previous and new position on every move. While PLAYING, run reposts itself every
 * HANDLER_POST_DELAY_MS and advances one index per tick, stopping on the last position. Index,
 * data, listener and state live in the single instance, so every caller sees the same playback.
 */
package za.co.jalravia.consumer.maps;

import android.os.Handler;

import za.co.jalravia.consumer.domains.ArrayOfPlaybackPositions;
import za.co.jalravia.consumer.domains.PlaybackPosition;

public class PlaybackRunnable implements Runnable {

    /**
     * A single eagerly created instance, so every caller works on the same position and state.
     */
    private static final PlaybackRunnable theInstance = new PlaybackRunnable();

    private static final int HANDLER_POST_DELAY_MS = 1000;
    private int playbackPosition = 0;
    private ArrayOfPlaybackPositions arrayPlaybacks;
    private PlaybackEventListener listener;
    private STATE state = STATE.STOPPED;
    private Handler handler;

    public static final PlaybackRunnable getInstance() {
        return theInstance;
    }

    private Handler getHandler() {
        if (handler == null) {
            // Created on the first call that needs it; new Handler() binds to the calling thread's
            // Looper, so the first start must happen on a thread that has one, and run later
            // executes on that thread.
            handler = new Handler();
        }
        return handler;
    }

    /* Initialise with the full data-set for this playback */
    public void initialise(PlaybackEventListener eventListener, ArrayOfPlaybackPositions eventData) {
        this.listener = eventListener;
        playbackPosition = 0;
        arrayPlaybacks = eventData;
        // Shows the first position with no previous one, or null when the data is null or empty;
        // the state is left as it was.
        eventListener.showPlaybackPosition(null, eventData != null && eventData.positions != null && eventData.positions.length > 0 ? eventData.positions[0] : null);
    }

    /* Reset back to the start position of the currently set data-set */
    public void resetPosition(PlaybackEventListener eventListener) {
        this.listener = eventListener;
        synchronized (state) {
            if (playbackPosition == 0) {
                return;
            }

            // Read before the index is cleared so the listener receives the position being left.
            PlaybackPosition lastPosition = arrayPlaybacks.positions[playbackPosition];
            playbackPosition = 0;
            this.listener.showPlaybackPosition(lastPosition,
                    arrayPlaybacks.positions[0]);
        }
    }

    /* Move to a position in the currently set data-set - ONLY IF NOT PLAYING */
    public void setPosition(long position, PlaybackEventListener eventListener) {
        this.listener = eventListener;
        synchronized (state) {
            /* Cannot set position while playing */
            if (state.equals(STATE.PLAYING)) {
                return;
            }

            /* Find position in array */
            for (int i = 0; i < arrayPlaybacks.positions.length; i++) {
                if (arrayPlaybacks.positions[i].position == position) {

                    /* Set position and update display */
                    this.listener.showPlaybackPosition(arrayPlaybacks.positions[playbackPosition], arrayPlaybacks.positions[i]);
                    playbackPosition = i;
                    return;
                }
            }
        }
    }

    /* Return the current position */
    public PlaybackPosition getCurrentPosition() {
        synchronized (state) {
            if (arrayPlaybacks == null || arrayPlaybacks.positions == null || arrayPlaybacks.positions.length == 0) {
                return null;
            }
            return arrayPlaybacks.positions[playbackPosition];
        }
    }

    /* Move forward 1 position in the currently set data-set */
    public void nextPosition(PlaybackEventListener eventListener) {
        this.listener = eventListener;
        synchronized (state) {
            // Wraps past the end: with five positions, index 4 becomes 0 and the last position
            // passed is positions[4].
            playbackPosition = ++playbackPosition % arrayPlaybacks.positions.length;
            if (listener != null) {
                listener.showPlaybackPosition(playbackPosition == 0 ? arrayPlaybacks.positions[arrayPlaybacks.positions.length - 1] : arrayPlaybacks.positions[playbackPosition - 1],
                        arrayPlaybacks.positions[playbackPosition]);
            }
        }
    }

    /* Move back 1 position in the currently set data-set */
    public void previousPosition(PlaybackEventListener eventListener) {
        this.listener = eventListener;
        synchronized (state) {
            if (playbackPosition == 0) {
                // Setting the index to the length lets the pre-decrement below land on the final
                // element: with five positions, 0 becomes 5, and the listener gets positions[0] as
                // the last position and positions[4] as the next.
                playbackPosition = arrayPlaybacks.positions.length;
            }
            if (listener != null) {
                // Arguments are evaluated left to right, so this one reads the index before
                // --playbackPosition moves it.
                listener.showPlaybackPosition(playbackPosition == arrayPlaybacks.positions.length ? arrayPlaybacks.positions[0] :
                                arrayPlaybacks.positions[playbackPosition],
                        arrayPlaybacks.positions[--playbackPosition]);
            }
        }
    }

    public STATE getCurrentState() {
        synchronized (state) {
            return state;
        }
    }

    /* Stop the playback (can be resumed) */
    public void pause(PlaybackEventListener eventListener) {
        this.listener = eventListener;
        synchronized (state) {
            if (state.equals(STATE.PLAYING)) {
                state = STATE.PAUSED;
                listener.playbackPaused();
            }
        }
    }

    /* Resume the playback (if paused) */
    public void resume(PlaybackEventListener eventListener) {
        this.listener = eventListener;
        synchronized (state) {
            if (state.equals(STATE.PAUSED)) {
                state = STATE.PLAYING;
                listener.playbackStarted();
                // Removing pending callbacks first keeps a second chain of ticks from being
                // queued.
                getHandler().removeCallbacks(this);
                // postDelayed returns false when the message could not be queued; the state then
                // goes back to PAUSED and the listener is told.
                if (!getHandler().postDelayed(this, HANDLER_POST_DELAY_MS)) {
                    state = STATE.PAUSED;
                    listener.playbackPaused();
                }
            }
        }
    }

    /* Toggle the playback state between playing / paused */
    public void playPause(PlaybackEventListener eventListener) {
        this.listener = eventListener;
        synchronized (state) {
            switch (state) {
                case PLAYING:
                    pause(eventListener);
                    break;

                case PAUSED:
                    state = STATE.PLAYING;
                    listener.playbackStarted();
                    getHandler().removeCallbacks(this);
                    if (!getHandler().postDelayed(this, HANDLER_POST_DELAY_MS)) {
                        state = STATE.PAUSED;
                        listener.playbackPaused();
                    }
                    break;

                case STOPPED:
                    state = STATE.PLAYING;
                    listener.playbackStarted();
                    // Runs with the state already PLAYING; it returns the index to 0, so the first
                    // tick shows positions[1] with positions[0] as the last position.
                    resetPosition(this.listener);
                    if (!getHandler().postDelayed(this, HANDLER_POST_DELAY_MS)) {
                        state = STATE.PAUSED;
                        listener.playbackPaused();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void run() {
        synchronized (state) {
            /* If no longer playing - return, otherwise show next position */
            if (!state.equals(STATE.PLAYING) || ++playbackPosition >= arrayPlaybacks.positions.length) {
                if (playbackPosition == arrayPlaybacks.positions.length) {
                    playbackPosition = arrayPlaybacks.positions.length - 1;
                    state = STATE.STOPPED;
                    listener.playbackStopped();
                }
            } else {
                /* Show position, if it returns false - stay on the same position */
                if (!listener.showPlaybackPosition(playbackPosition == 0 ? null : arrayPlaybacks.positions[playbackPosition - 1],
                        arrayPlaybacks.positions[playbackPosition])) {
                    // Undoing the increment makes the next tick try the same target index again.
                    playbackPosition--;
                }
                /* Schedule the next position (do this irrespective of whether there
                 * was data or not) and exit out of this run instance */
                getHandler().postDelayed(this, HANDLER_POST_DELAY_MS);
            }
        }
    }

    public enum STATE {
        STOPPED, PLAYING, PAUSED
    }

    public interface PlaybackEventListener {
        /* Return false to stay on the same position, for example when there is no
         * data for the position */
        boolean showPlaybackPosition(PlaybackPosition lastPosition, PlaybackPosition nextPosition);

        void playbackStarted();

        void playbackStopped();

        void playbackPaused();
    }

}
