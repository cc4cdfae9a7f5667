package com.melveria.wabi.wad.application.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module, with Glide's defaults. Glide's annotation processor, run by the build,
 * generates GlideApp (and GlideRequests, GlideRequest, GlideOptions) in this package from it.
 */
@GlideModule
public final class WADGlideModule extends AppGlideModule {
}
