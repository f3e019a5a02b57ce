// Stand-in for the support library's Fragment: hands each framework callback to the letter method.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Extends the framework Fragment, whereas the support library's Fragment is a separate class; each
 * attach wraps the framework fragment manager in a new w and reloads r from the arguments.
 */
public class o extends Fragment {
    public Bundle r;
    public w B;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        B = new w(getFragmentManager());
        r = getArguments();
    }

    @Override
    public void onCreate(Bundle b) {
        a(b);
    }

    public void a(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        return a(inflater, container, b);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle b) {
        return super.onCreateView(inflater, container, b);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        a(hidden);
    }

    public void a(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        o();
    }

    public void o() {
        super.onResume();
    }

    @Override
    public void onPause() {
        p();
    }

    public void p() {
        super.onPause();
    }

    @Override
    public void onStop() {
        d();
    }

    public void d() {
        super.onStop();
    }

    public Activity f() {
        return getActivity();
    }

    public boolean g() {
        return isAdded();
    }

    public void i() {
        setHasOptionsMenu(true);
    }

    public void e(Bundle args) {
        setArguments(args);
        r = args;
    }

    public LayoutInflater b(Bundle b) {
        return getActivity().getLayoutInflater();
    }
}
