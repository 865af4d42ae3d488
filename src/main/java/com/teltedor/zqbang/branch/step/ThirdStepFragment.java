/*
 * Inflates the tirdlystep_fragment layout into a root view that is stored and returned.
 * onViewCreated has no body, so the step shows only the static layout.
 */
package com.teltedor.zqbang.branch.step;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.zqbang.R;

public class ThirdStepFragment extends Fragment {

    private View rootView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, container only supplies layout parameters; the framework adds
        // the view.
        rootView = inflater.inflate(R.layout.tirdlystep_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }
}
