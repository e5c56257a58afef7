/*
 * Defines the Room entity stored in the search_history table, keyed by a string id. It has
 * hand-written equals, hashCode and toString methods that each cover the same eleven constructor
 * properties in the same order.
 */
package app.searchhistory

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_history")
class SearchHistory(
        @PrimaryKey val id: String,
        val createdAt: Long,

        val type: Int,
        val primaryText: String,
        val secondaryText: String,
        val primaryTextAccessible: String,
        val secondaryTextAccessible: String,

        val stopPointId: String?,
        val lines: String?,
        val latitude: Double?,
        val longitude: Double?
)
{
    /**
     * Two instances are equal only when every property matches. The nullable properties are
     * compared with !=, which is null-aware structural equality, so two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean
    {
        if(this === other) return true

        if(other !is SearchHistory) return false

        if(this.id != other.id) return false
        if(this.createdAt != other.createdAt) return false

        if(this.type != other.type) return false
        if(this.primaryText != other.primaryText) return false
        if(this.secondaryText != other.secondaryText) return false
        if(this.primaryTextAccessible != other.primaryTextAccessible) return false
        if(this.secondaryTextAccessible != other.secondaryTextAccessible) return false

        if(this.stopPointId != other.stopPointId) return false
        if(this.lines != other.lines) return false
        if(this.latitude != other.latitude) return false
        if(this.longitude != other.longitude) return false

        return true
    }

    /**
     * Folds each property into the hash with a multiplier of 31, in the same order that equals
     * compares them. Equal objects therefore always get equal hashes.
     */
    override fun hashCode(): Int
    {
        var hash = id.hashCode()

        hash = 31 * hash + this.createdAt.hashCode()

        hash = 31 * hash + this.type.hashCode()
        hash = 31 * hash + this.primaryText.hashCode()
        hash = 31 * hash + this.secondaryText.hashCode()
        hash = 31 * hash + this.primaryTextAccessible.hashCode()
        hash = 31 * hash + this.secondaryTextAccessible.hashCode()

        // On nullable values, Kotlin's hashCode extension returns 0 for null. When all four
        // trailing properties are null, each step only multiplies the hash by 31, so these steps
        // do not throw.
        hash = 31 * hash + this.stopPointId.hashCode()
        hash = 31 * hash + this.lines.hashCode()
        hash = 31 * hash + this.latitude.hashCode()
        hash = 31 * hash + this.longitude.hashCode()

        return hash
    }

    /**
     * String templates render null properties as "null". The two coordinates appear in their
     * Double form, for example 1.5.
     */
    override fun toString(): String
    {
        return "SearchHistory(" +
                "id=$id, " +
                "createdAt=$createdAt, " +
                "type=$type, " +
                "primaryText=$primaryText, " +
                "secondaryText=$secondaryText, " +
                "primaryTextAccessible=$primaryTextAccessible, " +
                "secondaryTextAccessible=$secondaryTextAccessible, " +
                "stopPointId=$stopPointId, " +
                "lines=$lines, " +
                "latitude=$latitude, " +
                "longitude=$longitude)"
    }
}
