package com.garnedor.mp.contactkit.base;

import com.garnedor.mp.uicore.base.MPContentFragment;

/**
 * Base of the contact list fragments: the layout set before super.onCreate shown over a notice view ({@link MPContentFragment}).
 */
public abstract class BaseFragment extends MPContentFragment {
}
