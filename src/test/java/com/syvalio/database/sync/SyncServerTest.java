/*
 * Drives a full catalogue sync against the stub server, which serves a temporary copy of a JSON
 * data file. The test then edits that copy to check that the next sync removes the records the
 * file no longer lists, and that a broken file leaves the database untouched. The JSON file is the
 * shared state: the test rewrites it between syncs and relies on the stub server reading it again
 * for each sync, so every edit is written back before the next sync call. Waiting works by
 * advancing Robolectric's main looper together with real sleeps, because the sync's results arrive
 * after sync returns.
 */
package com.syvalio.database.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvalio.database.Course;
import com.syvalio.database.DataSource;
import com.syvalio.database.Video;
import com.syvalio.kat.Host;
import com.syvalio.stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncServerTest {

    /**
     * Removes from the named top-level array the record whose id field equals id. It edits the
     * object in place, so the caller can write the whole object back to the served file.
     */
    private static void drop(JsonObject data, String list, int id) {
        JsonArray records = data.getAsJsonArray(list);
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getAsJsonObject().get("id").getAsInt() == id)
                records.remove(i);
        }
    }

    /**
     * Runs the main looper's clock a second ahead every 20 ms of real time, while the requests run.
     */
    private static void idleMinutes(int minutes) throws InterruptedException {
        // Takes minutes * 60 steps of one simulated second each. For example, idleMinutes(5)
        // advances the looper 300 s while sleeping about 6 s of real time, which leaves background
        // requests time to answer between ticks.
        for (int i = 0; i < minutes * 60; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void syncFillsEveryTableAcrossPagesAndTheNextSyncDeletesWhatTheServerDropped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A temporary copy is served rather than the checked-in file, because the test later
        // overwrites it with edited and then broken data.
        File data = File.createTempFile("sync", ".json");
        Files.copy(new File("stubs/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        StubServer.start(data);
        final DataSource db = DataSource.getInstance(app);

        // sync returns before the data lands. The wait polls until all seven videos exist, and
        // only after that are the other tables counted, so the video count serves as the sign that
        // the whole sync is done.
        SyncServer.sync(app);
        Host.idleUntil(() -> db.getAllVideos().size() == 7);
        assertEquals(3, db.getAllPublishers().size());
        assertEquals(4, db.getAllTeachers().size());
        assertEquals(4, db.getAllCourses().size());
        assertEquals(6, db.getAllLectures().size());
        // Spot-checks single records to show that each column was mapped, including links such as
        // a course's publisher and a video's lecture and teacher.
        Course physics = db.getCourseWithId(2);
        assertEquals("فیزیک ۱", physics.getName());
        assertEquals(1, physics.getGrade());
        assertEquals(2, physics.getPublisher());
        assertEquals("http://images.example/public/courses/c2.png", physics.getPic());
        Video last = db.getVideoWithId(7);
        assertEquals(5, last.getLecture());
        assertEquals(2, last.getTeacher());
        assertEquals("biology3-1.mp4", last.getUrl());
        assertEquals(3, db.getLectureWithId(4).getCourse());
        assertEquals("مریم احمدی", db.getTeacherWithId(2).getName());

        // Reads the served file back, drops one record from each of the five lists and writes it
        // out. The second sync therefore sees a server without publisher 3, teacher 4, course 3,
        // lecture 4 and video 6.
        JsonObject changed = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        drop(changed, "publishers", 3);
        drop(changed, "teachers", 4);
        drop(changed, "courses", 3);
        drop(changed, "lectures", 4);
        drop(changed, "videos", 6);
        Files.write(data.toPath(), changed.toString().getBytes(StandardCharsets.UTF_8));

        SyncServer.sync(app);
        // Seven videos minus the dropped one leaves six. Course 2 must survive, which shows that
        // records are removed by id rather than by clearing the table.
        Host.idleUntil(() -> db.getAllVideos().size() == 6);
        assertNull(db.getPublisherWithId(3));
        assertNull(db.getTeacherWithId(4));
        assertNull(db.getCourseWithId(3));
        assertNull(db.getLectureWithId(4));
        assertNotNull(db.getCourseWithId(2));
        assertEquals(2, db.getAllPublishers().size());

        // While the server fails, the sync asks a few times and then stops, deleting nothing; the
        // next sync starts over.
        Files.write(data.toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        SyncServer.sync(app);
        idleMinutes(5);
        // The good file is restored in the middle of the wait to check that the stopped sync does
        // not pick it up: five simulated minutes later the database still holds six videos and no
        // publisher 3.
        Files.copy(new File("stubs/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        idleMinutes(5);
        assertEquals(6, db.getAllVideos().size());
        assertNull(db.getPublisherWithId(3));
        // Only a fresh sync call reads the restored file, bringing back the seventh video and
        // publisher 3.
        SyncServer.sync(app);
        Host.idleUntil(() -> db.getAllVideos().size() == 7);
        assertNotNull(db.getPublisherWithId(3));
    }
}
