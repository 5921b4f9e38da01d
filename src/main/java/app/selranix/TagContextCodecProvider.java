package app.selranix;

/**
 * Provider for the tag context codec
 */
public abstract class TagContextCodecProvider
{

    /**
     * @return the tag context codec.
     */
    public abstract TagContextCodec getCodec();

}
