package app.journal.util;

import com.motorola.journal.note.Note$Header;
import com.motorola.journal.note.NoteFilesKt;

import files.ActivityResultHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Copies a note's share files out of its zip into destDir and returns the files it wrote.
 */
public final class ShareFileCopyCoroutine extends y6.i_2 implements E6.p_2 {
    public Object scope;
    public final File $destDir;
    public final Note$Header $header;
    public final String $prefix;

    public ShareFileCopyCoroutine(Note$Header note$Header, File file, String str, w6.e_2 continuation) {
        super(2, continuation);
        this.$destDir = file;
        this.$header = note$Header;
        this.$prefix = str;
    }

    @Override
    public final w6.e_2 create(Object receiver, w6.e_2 continuation) {
        ShareFileCopyCoroutine shareFileCopyCoroutine = new ShareFileCopyCoroutine(this.$header, this.$destDir, this.$prefix, continuation);
        shareFileCopyCoroutine.scope = receiver;
        return shareFileCopyCoroutine;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((ShareFileCopyCoroutine) create((O6.y_2) receiver, (w6.e_2) completion)).invokeSuspend(s6.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object state) {
        Object result;
        x6.a_2 suspended = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(state);
        O6.y_2 coroutineScope = (O6.y_2) this.scope;
        // The directory is prepared before any file is written into it.
        ActivityResultHelper.prepareDir(this.$destDir, true);
        String[] shareFiles = this.$header.getShareFiles();
        // Share files listed on the header come first; otherwise the list is built from the
        // thumbnail.
        List shareNames = shareFiles != null ? t6.j_2.f1(shareFiles) : g4.e_2.L(this.$header.getThumbnail());
        // An empty list, or one starting with thumbnail.png, falls back to the header read from
        // the zip itself.
        if (shareNames.isEmpty() || g4.e_2.i(shareNames.get(0), "thumbnail.png")) {
            Note$Header zipHeader = NoteFilesKt.loadHeaderFromZip(this.$header.getRealPath());
            g4.e_2.o(zipHeader);
            String[] zipShareFiles = zipHeader.getShareFiles();
            shareNames = zipShareFiles != null ? t6.j_2.f1(zipShareFiles) : g4.e_2.L(zipHeader.getThumbnail());
        }
        List<String> names = shareNames;
        ArrayList nonEmptyNames = new ArrayList();
        // Empty names are dropped so no blank entry is looked up in the zip.
        for (Object candidate : names) {
            if (((String) candidate).length() > 0) {
                nonEmptyNames.add(candidate);
            }
        }
        String prefix = this.$prefix;
        ArrayList copied = new ArrayList();
        for (String name : (ArrayList<String>) nonEmptyNames) {
            try {
                // The output name is prefix_modifyTime_name. For example, "share", 42 and
                // "page.png" give share_42_page.png.
                File file = new File(this.$destDir, prefix + "_" + this.$header.getModifyTime() + "_" + name);
                String realPath = this.$header.getRealPath();
                g4.e_2.o(realPath);
                // The zip is opened again for each entry.
                ZipFile zipFile = new ZipFile(realPath);
                InputStream inputStream = zipFile.getInputStream(zipFile.getEntry(name));
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        g4.e_2.o(inputStream);
                        g4.e_2.u(inputStream, fileOutputStream, 8192);
                    } catch (Throwable copyError) {
                        com.bumptech.glide.d_2.r(fileOutputStream, copyError);
                        throw copyError;
                    }
                    com.bumptech.glide.d_2.r(fileOutputStream, null);
                } catch (Throwable streamError) {
                    com.bumptech.glide.d_2.r(inputStream, streamError);
                    throw streamError;
                }
                com.bumptech.glide.d_2.r(inputStream, null);
                result = file;
            } catch (Throwable th) {
                result = c1.f_2.u(th);
            }
            Throwable error = s6.f_2.a(result);
            if (error != null) {
                error.printStackTrace();
            }
            // Results wrapped from a caught error are left out, so the list holds only files that
            // were written.
            if (!(result instanceof s6.e_2) && result != null) {
                copied.add(result);
            }
        }
        return copied;
    }
}
