package app.res;

/**
 * Final constant holder; the id must stay in step with the built resources.
 */
public final class ResourceIds {

    // Raw resource id
    public static final int layoutId = 2131165346;
}
