/*
 * Copies the shipped database before each test and checks reading by id, finding an id by exact
 * text, searching, inserting, and unZip.
 */
package ir.dorvito.nahjollfasahe.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.CursorIndexOutOfBoundsException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Job 9: MyDatabase's public calls on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {
    private Application app;
    private MyDatabase db;

    @Before
    public void copyTheShippedDatabase() throws Exception {
        app = RuntimeEnvironment.getApplication();
        db = new MyDatabase(app);
        db.createDataBase();
    }

    @Test
    public void readsFindsAndSearchesTheShippedRows() {
        assertEquals("متن نمونهٔ حدیث 7، ردیف 21", db.getAyah(21));
        // getId is the inverse of getAyah for a stored text.
        assertEquals(21, db.getId("متن نمونهٔ حدیث 7، ردیف 21"));
        assertEquals(3, db.searchAyah("حدیث 7،").size());
        // Results come in row order: index 1 of rows 19, 20, 21 is row 20.
        assertEquals("متن نمونهٔ حدیث 7، ردیف 20", db.searchAyah("حدیث 7،").get(1).getHadis());
    }

    @Test(expected = CursorIndexOutOfBoundsException.class)
    public void getIdFailsForTextThatIsNotStored() {
        // Only a prefix of a stored text, so no row matches exactly and reading the empty result
        // throws.
        db.getId("متن نمونهٔ حدیث 7");
    }

    @Test
    public void insertedRowIsSearchableAndALaterCreateKeepsIt() throws Exception {
        assertTrue(db.insertText("حدیث تازهٔ آزمایشی"));
        assertEquals(1, db.searchAyah("تازهٔ آزمایشی").size());

        MyDatabase again = new MyDatabase(app);
        // A second createDataBase on the same app keeps the inserted row, so it does not overwrite
        // an existing copy.
        again.createDataBase();
        assertEquals(1, again.searchAyah("تازهٔ آزمایشی").size());
    }

    @Test
    public void unZipWritesTheAssetEntriesIntoTheOutputFolder() {
        db.unZip("fasahe.zip");
        assertTrue(new File(app.getExternalFilesDir(null), "fasahe.zip").isDirectory());
        // The extracted fasahe.db must have the same length as the copy createDataBase made.
        assertEquals(new File(app.getDatabasePath("fasahe.db").getPath()).length(),
                new File(app.getExternalFilesDir(null), "fasahe.db").length());
    }
}
