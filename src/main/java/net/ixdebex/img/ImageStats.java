/*
 * Command-line tool that prints, for each path argument, an image's dimensions, byte length,
 * colorspace and ICC model as read by im4java's Info. Directories are expanded through
 * FileUtils.runOnFiles; missing paths and Info failures are reported on stderr and the remaining
 * files are still processed.
 */
package net.ixdebex.img;

import java.io.File;
import java.text.MessageFormat;

import net.ixdebex.file.FileUtils;

import org.im4java.core.Info;
import org.im4java.core.InfoException;

public class ImageStats {
    /**
     *  与えられたファイルから情報を収集し、標準出力に出力する。
     *
     * @param img 対象ファイル
     */
    public static void printInfo(File img) {
        assert img != null : "img is null";

        if (!img.exists()) {
            System.err.println("File " + img.toString() + " does not exist.");
            return;
        } else {

            try {
                String fName = img.toString();
                // Info runs ImageMagick on the file; any failure arrives as InfoException below,
                // so one unreadable file does not stop a directory walk.
                Info imgInfo = new Info(fName);
                // MessageFormat groups digits by locale, so a 12345-byte file prints as 12,345 in
                // an English locale.
                System.out.println(
                    MessageFormat.format("{0}:\n  dimensions: {1}x{2}\n  size: {3}\n  Colorspace: {4}\n  ICC profile: {5}",
                        fName,
                        imgInfo.getImageWidth(), imgInfo.getImageHeight(),
                        img.length(),
                        imgInfo.getProperty("Colorspace"),
                        imgInfo.getProperty("Properties:icc:model")
                    ));
            } catch (InfoException e) {
                System.err.println("Unable to instantiate ImageMagick Info object: " + e.toString());
            }
        }
    }

    /**
     *  ArgvにファイルのパスかディレクトリのパスがセットされているものとしてCLIを実行する。
     * ディレクトリだった場合は下位のファイルにも適用する。
     *
     * @param argv 対象ファイルまたはディレクトリのパス
     */
    public static void main(String[] argv) {
        assert argv != null : "argv is null";

        if (argv.length < 1) {
            usage();
            // Exit status 1 signals that no path was given.
            System.exit(1);
        }
        for (String arg: argv) {
            File f = new File(arg);
            if (!f.exists()) {
                System.err.println("File or directory does not exist: " + arg);
            } else {
                FileUtils.runOnFiles(f, img -> printInfo(img));
            }
        }
    }


    public static void usage() {
        System.err.println("ImageStats [image file or directories]");
    }
}
