// Build step: puts each AAR's classes.jar on the class paths (Maven puts no AAR there), then has
// resources.py run aapt over the app's and the AARs' res and write the R classes.
import java.util.zip.ZipFile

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
    a.file = jar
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
project.addTestCompileSourceRoot(new File(stubs, 'server').path)
