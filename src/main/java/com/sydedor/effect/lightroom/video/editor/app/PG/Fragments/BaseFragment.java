/*
 * Gives subclassing fragments two helpers built on the host activity: showing a short toast and
 * resolving a colour resource id to its colour value.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.Fragments;

import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected int getColorWrapper(int id) {
        return ContextCompat.getColor(getActivity(), id);
    }
}
