package media.extractor;

/**
 * A static holder for {@link OptionsFactory}.
 */
final class SharedHolder {

    /** An encapsulated factory. */
    static final OptionsFactory factory = new OptionsFactory();
}
