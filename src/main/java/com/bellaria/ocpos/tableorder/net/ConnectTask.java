/*
 * Runnable that carries two untyped arguments and a kind tag, so one class can be posted to a
 * handler for three unrelated jobs. run casts the arguments according to kind. TableSocket uses
 * kind 0 for each incoming text frame, which hands the text to onMessage on the main thread.
 */
package com.bellaria.ocpos.tableorder.net;

import android.util.LongSparseArray;

import androidx.activity.ComponentActivity$$ExternalSyntheticLambda4;
import androidx.activity.OnBackPressedDispatcher;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager$ViewTranslationHelperMethods;

import com.bellaria.ocpos.tableorder.MainActivity;

public final class ConnectTask implements Runnable {
    public final byte kind; // 0 = socket message dispatch, 1 = back dispatcher lifecycle hookup, other = content-capture translation
    public final Object first;
    public final Object second;
    public ConnectTask(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    @Override public final void run() {
        switch (kind) {
            case 0: {
                // These casts throw ClassCastException unless the arguments match the kind given
                // to the constructor.
                TableSocket socket = (TableSocket) first;
                String payload = (String) second;
                // onMessage is read when the task runs, not when it is posted, so a callback
                // cleared in between drops the message.
                if (socket.onMessage != null) socket.onMessage.invoke(payload);
                break;
            }
            case 1: {
                MainActivity activity = (MainActivity) first;
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) second;
                activity.getLifecycle().addObserver(new ComponentActivity$$ExternalSyntheticLambda4(dispatcher, activity));
                break;
            }
            default:
                AndroidContentCaptureManager$ViewTranslationHelperMethods.doTranslation((AndroidContentCaptureManager) first, (LongSparseArray) second);
                break;
        }
    }
}
