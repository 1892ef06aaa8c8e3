/*
 * Shows the home screen, where tapping any of the three cards starts PredictionActivity through
 * one shared listener.
 */
package app.obririo.aeropredict.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.obririo.aeropredict.PredictionActivity;
import app.obririo.aeropredict.R;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Every betting platform card opens the prediction screen
        View.OnClickListener openPrediction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PredictionActivity.class));
            }
        };
        view.findViewById(R.id.cardA).setOnClickListener(openPrediction);
        view.findViewById(R.id.cardB).setOnClickListener(openPrediction);
        view.findViewById(R.id.cardC).setOnClickListener(openPrediction);
        return view;
    }
}
