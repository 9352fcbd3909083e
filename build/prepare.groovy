// Build step: puts each AAR's classes.jar on the class paths (Maven puts no AAR there), then has
// resources.py run aapt over the app's and the AARs' res and write the R classes.
// AARs still built against the old support library get their class references renamed to androidx (as Jetifier does).
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import java.util.zip.ZipEntry
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def supportToAndroidx = [
    'android/support/annotation/': 'androidx/annotation/',
    'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
    'android/support/v4/content/': 'androidx/core/content/',
    'android/support/v4/view/animation/FastOutSlowInInterpolator': 'androidx/interpolator/view/animation/FastOutSlowInInterpolator',
    'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/view/': 'androidx/core/view/',
    'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
    'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
]
def remapper = new Remapper() {
    @Override
    String map(String name) {
        def prefix = supportToAndroidx.keySet().find { name.startsWith(it) }
        prefix == null ? name : supportToAndroidx[prefix] + name.substring(prefix.length())
    }
}
def jetify = { File jar ->
    def out = new File(jar.parentFile, 'classes-androidx.jar')
    if (out.exists()) return out
    def bytes = [:]
    new ZipInputStream(new FileInputStream(jar)).withCloseable { zin ->
        for (ZipEntry e = zin.nextEntry; e != null; e = zin.nextEntry) bytes[e.name] = zin.readAllBytes()
    }
    if (!bytes.any { k, v -> k.endsWith('.class') && new String(v, 'ISO-8859-1').contains('android/support/') }) return jar
    new ZipOutputStream(new FileOutputStream(out)).withCloseable { zout ->
        bytes.each { name, b ->
            if (name.endsWith('.class')) {
                def writer = new ClassWriter(0)
                new ClassReader(b).accept(new ClassRemapper(writer, remapper), 0)
                b = writer.toByteArray()
            }
            zout.putNextEntry(new ZipEntry(name))
            zout.write(b)
            zout.closeEntry()
        }
    }
    out
}

def buildDir = new File(project.build.directory)
def aarRoot = new File(buildDir, 'aars')
def listing = new StringBuilder()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << zip.getInputStream(e) }
        }
        zip.close()
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) {
        new java.util.zip.ZipOutputStream(new FileOutputStream(jar)).close()
    }
    listing << dir.path << '\n'
    a.file = jetify(jar)
    a.artifactHandler.addedToClasspath = true
}
new File(buildDir, 'aars.txt').text = listing.toString()

def base = project.basedir
def proc = ['python3', new File(base, 'build/resources.py').path, buildDir.path, base.path].execute()
proc.consumeProcessOutput(System.out, System.err)
if (proc.waitFor() != 0) {
    throw new IllegalStateException('resources.py failed')
}
project.addCompileSourceRoot(new File(buildDir, 'generated-sources/r').path)
def stubs = new File((session.userProperties['stubs.dir'] ?: project.properties['stubs.dir']) ?: new File(base, 'stubs').path)
project.addCompileSourceRoot(new File(stubs, 'lib').path)
// Without the objectbox profile's real package (Arm, or -Dobjectbox.standin) its stand-in is compiled.
if (!project.artifacts.any { it.groupId == 'io.objectbox' && it.artifactId == 'objectbox-java' }) {
    project.addCompileSourceRoot(new File(stubs, 'objectbox').path)
}
project.addTestCompileSourceRoot(new File(stubs, 'server').path)
