/*
 * Converts TextureUpdateMode values to and from text. Writing gives the lowercase constant name;
 * reading upper-cases the text and looks it up, so unknown text throws IllegalArgumentException.
 */
package miteren;

import java.util.Locale;

final class EnumNameConverter implements TextCodec<TextureUpdateMode> {
    public EnumNameConverter() {
    }

    @Override
    public CharSequence toCharSequence(final TextureUpdateMode mode) {
        return mode.name().toLowerCase(Locale.ENGLISH);
    }

    @Override
    public TextureUpdateMode fromCharSequence(final CharSequence text) {
        return TextureUpdateMode.valueOf(text.toString().toUpperCase(Locale.ENGLISH));
    }
}
