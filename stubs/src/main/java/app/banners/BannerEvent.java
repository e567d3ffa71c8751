package app.banners;

import app.holders.BannerHolder;

/**
 * Stands in for the library banner's dismiss event (origin unsure): refers to the holder of the banner.
 */
public final class BannerEvent {
    public final BannerHolder holder;

    public BannerEvent(BannerHolder holder) {
        this.holder = holder;
    }
}
