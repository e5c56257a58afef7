package app.lazy

import app.sync.StorageManager

/**
 * [StorageLazy] that never reports itself as empty.
 */
class NeverEmptyLazy<T>(storageManager: StorageManager, compute: () -> T) :
  StorageLazy<T>(storageManager, compute) {

  /**
   * Always false, whatever value or state the underlying StorageLazy holds.
   */
  override fun isEmpty() = false
}
