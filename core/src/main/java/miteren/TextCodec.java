package miteren;

public interface TextCodec<T> {
    CharSequence toCharSequence(T value);

    T fromCharSequence(CharSequence text);
}
