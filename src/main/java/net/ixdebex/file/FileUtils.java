/*
 * Applies a caller-supplied operation to one file or to every regular file under a directory,
 * walking subdirectories depth first with an explicit stack instead of recursion.
 */
package net.ixdebex.file;

import java.io.File;
import java.util.Stack;
import java.util.function.Consumer;

public class FileUtils {

    /**
     * 下位のファイルに与えられた操作を適用する。
     * startがfileであればそのファイルに適用する。
     * startがdirectoryであればその下位のディレクトリを含む全てのファイルに適用する（深さ優先）。
     * どのファイルでも実質的な操作ができる無名クラス(Consumer)を渡すことにより、
     * 再帰処理のコードはここに集約される（DRY）。
     *
     * @param start 対象ファイルの親ディレクトリ、または対象ファイル自身
     * @param consumer ファイルに適用する操作
     */
    public static void runOnFiles(File start, Consumer<File> consumer) {
        assert start != null : "Start is null";
        assert consumer != null : "Consumer is null";

        // A start that is neither file nor directory, such as a missing path, gets null from
        // listFiles below, so nothing runs.
        if (start.isFile()) {
            consumer.accept(start);
            return;
        }
        // depth first
        Stack<File> stack = new Stack<>();
        stack.push(start);
        while (!stack.empty()) {
            File dir = stack.pop();
            File[] files = dir.listFiles();
            // 読み取れないディレクトリはスキップする
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    // Subdirectories are only queued, so a directory's files are handled before
                    // its subdirectories, and the last listed subdirectory is visited first.
                    stack.push(f);
                } else if (f.isFile()) {
                    consumer.accept(f);
                }
            }
        }
    }
}
