/*
 * Adds nothing to Fragment; the sign-in, Smart DNS and VPN screens extend it.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {


}
