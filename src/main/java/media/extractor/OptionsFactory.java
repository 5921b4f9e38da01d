package media.extractor;

import p5.a0_2;

/**
 * A global factory for extractor options.
 */
public final class OptionsFactory implements a0_2 {

    /** Returns a global singleton instance. */
    public static OptionsFactory getInstance() {
        return SharedHolder.factory;
    }

    /** Returns new empty storage for parameters. */
    public static ParamStore newParams() {
        return new ParamStore();
    }

    /**
     * Each call returns a fresh, empty ParamStore; nothing is shared between calls.
     */
    @Override
    public final Object a() {
        return newParams();
    }
}
