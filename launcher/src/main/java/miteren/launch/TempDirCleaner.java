/*
 * File visitor that deletes each file and then each directory once its contents are visited,
 * ignoring failed deletions so the walk continues.
 */
package miteren.launch;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class TempDirCleaner extends SimpleFileVisitor
{

	public TempDirCleaner() {}

	private static FileVisitResult deleteFile(Path p) {
		// A file whose parent lies outside the directory that holds LaunchHelper's temp dir raises
		// IllegalStateException, which ends the walk.
		if (!p.getParent().startsWith(LaunchHelper.tempDir.getParent()))
			throw new IllegalStateException();

		try { Files.delete(p); } catch (IOException ex) {}

		return FileVisitResult.CONTINUE;
	}

	@Override
	public final FileVisitResult postVisitDirectory(Object dir, IOException exc) {
		return deleteDirectory((Path) dir);
	}

	private static FileVisitResult deleteDirectory(Path p) {
		try { Files.delete(p); } catch (IOException ex) {}

		return FileVisitResult.CONTINUE;
	}

	@Override
	public final FileVisitResult visitFile(Object file, BasicFileAttributes attrs)
	{
		return deleteFile((Path) file);
	}

}
