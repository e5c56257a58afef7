/*
 * Declares the j$ stream operations, all abstract except dropWhile and takeWhile. Those two
 * defaults build a new stream over this stream's spliterator, following the same steps. Each
 * checks the predicate and wraps spliterator() in a q4_2 that differs only in its last argument.
 * It then creates a w2_2 with this stream's parallel flag and registers this stream's close on it.
 */
package j$.util.stream;

import j$.util.Optional;

import java.util.Comparator;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BinaryOperator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

public interface Stream<T> extends BaseStream {

  boolean allMatch(Predicate predicate);

  boolean anyMatch(Predicate predicate);

  <R, A> R collect(Collector<? super T, A, R> collector);

  Object collect(Supplier supplier, BiConsumer accumulator, BiConsumer combiner);

  long count();


  Stream distinct();

  // Mode 0 of the spliterator drops the leading matching elements.
  default Stream dropWhile(Predicate predicate) {
    // A null predicate throws NullPointerException here, before spliterator() is ever called on
    // this stream.
    Objects.requireNonNull(predicate);
    q4_2 spliterator = new q4_2(spliterator(), true, predicate, 0);
    // The new stream copies this stream's parallel setting, so a parallel source gives a parallel
    // result.
    boolean isParallel = isParallel();
    w2_2 stream = new w2_2(spliterator, x3_2.C(spliterator), isParallel);
    // Under the onClose contract, closing the returned stream also runs this stream's close; the
    // value onClose returns is not used.
    stream.onClose(this::close);
    return stream;
  }

  Stream<T> filter(Predicate<? super T> predicate);

  Optional findAny();

  Optional findFirst();

  Stream flatMap(Function function);

  DoubleStream flatMapToDouble(Function function);

  IntStream flatMapToInt(Function function);

  LongStream flatMapToLong(Function function);

  void forEach(Consumer action);

  void forEachOrdered(Consumer action);

  Stream limit(long maxSize);

  Stream map(Function function);

  DoubleStream mapToDouble(ToDoubleFunction function);

  IntStream mapToInt(ToIntFunction function);

  LongStream mapToLong(ToLongFunction function);

  Optional max(Comparator comparator);

  Optional min(Comparator comparator);

  boolean noneMatch(Predicate predicate);

  Stream peek(Consumer action);

  Optional reduce(BinaryOperator accumulator);

  Object reduce(Object identity, BiFunction accumulator, BinaryOperator combiner);

  Object reduce(Object identity, BinaryOperator accumulator);

  Stream skip(long n);

  Stream sorted();

  Stream sorted(Comparator comparator);

  // Mode 1 of the spliterator takes the leading matching elements.
  default Stream takeWhile(Predicate predicate) {
    // Same steps as dropWhile; only the last q4_2 argument differs.
    Objects.requireNonNull(predicate);
    q4_2 spliterator = new q4_2(spliterator(), true, predicate, 1);
    boolean isParallel = isParallel();
    w2_2 stream = new w2_2(spliterator, x3_2.C(spliterator), isParallel);
    stream.onClose(this::close);
    return stream;
  }

  Object[] toArray();

  Object[] toArray(IntFunction function);
}
