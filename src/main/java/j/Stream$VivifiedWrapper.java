/*
 * Adapts a java.util.stream.Stream to the j$ Stream interface by forwarding every call to the
 * wrapped stream held in field a. Instances come only from convert, because the constructor is
 * private. Operations that return a Stream pass their result back through convert, so chained
 * calls stay on this interface. Results of other j$ types go through a static a method of a class
 * chosen by result type. Plain values, arrays, iterators and functional arguments pass through
 * unchanged.
 */
package j$.util.stream;

import j$.util.Optional;
import j$.util.Spliterator;

import java.util.Comparator;
import java.util.Iterator;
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

public final class Stream$VivifiedWrapper implements Stream {

  /**
   * The wrapped stream, set once in the constructor; every operation, terminal or intermediate,
   * runs on it, so a wrapper is bound by that stream's single-use rules.
   */
  final java.util.stream.Stream a;

  private Stream$VivifiedWrapper(java.util.stream.Stream a) {
    this.a = a;
  }

  /**
   * Gives null for null, the inner j$ stream for a u3_2, and otherwise a new wrapper; nothing is
   * cached, so each call builds its own wrapper.
   */
  public static Stream convert(java.util.stream.Stream stream) {
    if (stream == null) return null;
    // A stream that already wraps a j$ stream is unwrapped instead of wrapped again.
    if (stream instanceof u3_2) {
      return ((u3_2) stream).a;
    }
    return new Stream$VivifiedWrapper(stream);
  }

  @Override
  public final boolean allMatch(Predicate predicate) {
    return a.allMatch(predicate);
  }

  @Override
  public final boolean anyMatch(Predicate predicate) {
    return a.anyMatch(predicate);
  }

  @Override
  public final void close() {
    a.close();
  }

  @Override
  public final Object collect(Collector collector) {
    // The j$ Collector goes through l_2.a before it reaches the wrapped stream; it is the one
    // argument in this class not handed over unchanged.
    return a.collect(l_2.a(collector));
  }

  @Override
  public final Object collect(Supplier supplier, BiConsumer accumulator,
      BiConsumer combiner) {
    return a.collect(supplier, accumulator, combiner);
  }

  @Override
  public final long count() {
    return a.count();
  }

  @Override
  public final Stream distinct() {
    // Intermediate steps like this one rewrap whatever the wrapped stream returns, so
    // s.filter(p).map(f) builds two wrappers, one per step.
    return Stream$VivifiedWrapper.convert(a.distinct());
  }

  @Override
  public final Stream dropWhile(Predicate predicate) {
    return Stream$VivifiedWrapper.convert(a.dropWhile(predicate));
  }

  @Override
  public final Stream filter(Predicate predicate) {
    return Stream$VivifiedWrapper.convert(a.filter(predicate));
  }

  @Override
  public final Optional findAny() {
    // The java.util.Optional from the wrapped stream goes through j$.util.a_2.a to fit the j$
    // Optional return type; findFirst, max, min and the one-argument reduce take the same path.
    return j$.util.a_2.a(a.findAny());
  }

  @Override
  public final Optional findFirst() {
    return j$.util.a_2.a(a.findFirst());
  }

  @Override
  public final Stream flatMap(Function function) {
    return Stream$VivifiedWrapper.convert(a.flatMap(function));
  }

  @Override
  public final DoubleStream flatMapToDouble(Function function) {
    // Primitive results are routed by element type: double streams through M.a, int streams
    // through r0_2.a and long streams through E0.a, here and in the matching mapTo methods.
    return M.a(a.flatMapToDouble(function));
  }

  @Override
  public final IntStream flatMapToInt(Function function) {
    return r0_2.a(a.flatMapToInt(function));
  }

  @Override
  public final LongStream flatMapToLong(Function function) {
    return E0.a(a.flatMapToLong(function));
  }

  @Override
  public final void forEach(Consumer action) {
    a.forEach(action);
  }

  @Override
  public final void forEachOrdered(Consumer action) {
    a.forEachOrdered(action);
  }

  @Override
  public final boolean isParallel() {
    return a.isParallel();
  }

  @Override
  public final Iterator iterator() {
    // The wrapped stream's java.util.Iterator is returned as is, with no adapter.
    return a.iterator();
  }

  @Override
  public final Stream limit(long maxSize) {
    return Stream$VivifiedWrapper.convert(a.limit(maxSize));
  }

  @Override
  public final Stream map(Function function) {
    return Stream$VivifiedWrapper.convert(a.map(function));
  }

  @Override
  public final DoubleStream mapToDouble(ToDoubleFunction function) {
    return M.a(a.mapToDouble(function));
  }

  @Override
  public final IntStream mapToInt(ToIntFunction function) {
    return r0_2.a(a.mapToInt(function));
  }

  @Override
  public final LongStream mapToLong(ToLongFunction function) {
    return E0.a(a.mapToLong(function));
  }

  @Override
  public final Optional max(Comparator comparator) {
    return j$.util.a_2.a(a.max(comparator));
  }

  @Override
  public final Optional min(Comparator comparator) {
    return j$.util.a_2.a(a.min(comparator));
  }

  @Override
  public final boolean noneMatch(Predicate predicate) {
    return a.noneMatch(predicate);
  }

  @Override
  public final BaseStream onClose(Runnable closeHandler) {
    // These four methods are declared to return BaseStream, so onClose, parallel, sequential and
    // unordered go through g_2.a rather than convert.
    return g_2.a(a.onClose(closeHandler));
  }

  @Override
  public final BaseStream parallel() {
    return g_2.a(a.parallel());
  }

  @Override
  public final Stream peek(Consumer action) {
    return Stream$VivifiedWrapper.convert(a.peek(action));
  }

  @Override
  public final Optional reduce(BinaryOperator accumulator) {
    return j$.util.a_2.a(a.reduce(accumulator));
  }

  @Override
  public final Object reduce(Object identity, BiFunction accumulator, BinaryOperator combiner) {
    return a.reduce(identity, accumulator, combiner);
  }

  @Override
  public final Object reduce(Object identity, BinaryOperator accumulator) {
    return a.reduce(identity, accumulator);
  }

  @Override
  public final BaseStream sequential() {
    return g_2.a(a.sequential());
  }

  @Override
  public final Stream skip(long n) {
    return Stream$VivifiedWrapper.convert(a.skip(n));
  }

  @Override
  public final Stream sorted() {
    return Stream$VivifiedWrapper.convert(a.sorted());
  }

  @Override
  public final Stream sorted(Comparator comparator) {
    return Stream$VivifiedWrapper.convert(a.sorted(comparator));
  }

  @Override
  public final Spliterator spliterator() {
    // The wrapped spliterator goes through j$.util.F.a to fit the j$ Spliterator return type.
    return j$.util.F.a(a.spliterator());
  }

  @Override
  public final Stream takeWhile(Predicate predicate) {
    // Unlike the interface default, takeWhile and dropWhile here delegate straight to the wrapped
    // stream's own method.
    return Stream$VivifiedWrapper.convert(a.takeWhile(predicate));
  }

  @Override
  public final Object[] toArray() {
    return a.toArray();
  }

  @Override
  public final Object[] toArray(IntFunction function) {
    return a.toArray(function);
  }

  @Override
  public final BaseStream unordered() {
    return g_2.a(a.unordered());
  }

}
