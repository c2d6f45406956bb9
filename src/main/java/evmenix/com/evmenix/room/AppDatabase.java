/*
 * Abstract Room database type that declares no DAO accessors or entities of its own.
 */
package evmenix.com.evmenix.room;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
}
