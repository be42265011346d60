package miteren;

import java.util.Locale;

final class EnumNameConverter implements TextCodec<TextureUpdateMode> {
    public EnumNameConverter() {
    }

    @Override
    public CharSequence toCharSequence(final TextureUpdateMode pState) {
        // Locale.ENGLISH keeps casing stable under locales such as Turkish.
        return pState.name().toLowerCase(Locale.ENGLISH);
    }

    @Override
    public TextureUpdateMode fromCharSequence(final CharSequence pAssets) {
        // Unknown names make valueOf throw IllegalArgumentException.
        return TextureUpdateMode.valueOf(pAssets.toString().toUpperCase(Locale.ENGLISH));
    }
}
