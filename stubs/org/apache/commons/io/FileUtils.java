// Stand-in for commons-io's FileUtils (the member PigeonHandler calls).
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtils {
    public static long lastModified(File file) throws IOException {
        return Files.getLastModifiedTime(file.toPath()).toMillis();
    }
}
