/*
 * Shows the About screen: it fills in the app version from the build configuration and, when the
 * contact button is tapped, opens an email app addressed to the support address.
 */
package app.obririo.aeropredict.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.obririo.aeropredict.BuildConfig;
import app.obririo.aeropredict.R;

public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        // The version text has no committed id: it is found by its tag
        TextView tvVersion = view.findViewWithTag("version");
        tvVersion.setText(getString(R.string.app_version, BuildConfig.VERSION_NAME));

        view.findViewById(R.id.btnContactSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SENDTO with a mailto URI limits the choice to email apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + BuildConfig.APP_EMAIL));
                startActivity(intent);
            }
        });
        return view;
    }
}
