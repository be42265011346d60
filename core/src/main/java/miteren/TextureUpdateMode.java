package miteren;

public enum TextureUpdateMode {
    OFF,
    ON,
    AUTO;

    public static final TextCodec<TextureUpdateMode> parser = new EnumNameConverter();
}
