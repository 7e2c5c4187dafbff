/*
 * Writes a small coordinate-sorted, indexed BAM with one chrI sequence before each test, then runs
 * both density programs on it. One test reads the per-feature CSV and the other captures the
 * region output from standard out. Expected values are built from PEAK.
 */
package solvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import net.sf.samtools.SAMFileHeader;
import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMFileWriterFactory;
import net.sf.samtools.SAMRecord;
import net.sf.samtools.SAMSequenceRecord;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MNaseFeatureDensityTest {
	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();
	String bam;
	/**
	 * Height of a normal density with sd 20 at its mean: one weight-1 fragment midpoint, as
	 * DensityEst.add_to_chr_array adds it with sd 20.
	 */
	static final double PEAK=1/(20*Math.sqrt(2*Math.PI));

	// chrI reads as {start, insert size}: midpoints 1000 (in range), 1000 (too long), 1110;
	// the last one is unmapped, placed beside its mate
	@Before
	public void write_bam() throws Exception {
		SAMFileHeader h=new SAMFileHeader();
		h.addSequence(new SAMSequenceRecord("chrI", 5000));
		h.setSortOrder(SAMFileHeader.SortOrder.coordinate);
		File f=tmp.newFile("r.bam");
		SAMFileWriter w=new SAMFileWriterFactory().setCreateIndex(true).makeBAMWriter(h, true, f);
		// Each pair is {alignment start, insert size}; an insert size of 0 marks the unmapped
		// record, which also gets cigar "*".
		for (int[] x : new int[][]{{800, 400}, {900, 200}, {1000, 220}, {1000, 0}}){
			SAMRecord r=new SAMRecord(h);
			r.setReadName("r"+x[0]);
			r.setReferenceName("chrI");
			r.setAlignmentStart(x[0]);
			r.setCigarString(x[1]==0 ? "*" : "10M");
			r.setReadUnmappedFlag(x[1]==0);
			r.setReadString("ACGTACGTAC");
			r.setInferredInsertSize(x[1]);
			w.addAlignment(r);
		}
		w.close();
		bam=f.getPath();
		// the writer puts the index at r.bai; the programs read <bam>.bai
		new File(tmp.getRoot(), "r.bai").renameTo(new File(bam+".bai"));
	}

	@Test
	public void feature_density_csv() throws Exception {
		File tf=tmp.newFile("tf.txt");
		Files.writeString(tf.toPath(), "a\tchrI\t1000\t+\nb\tchrX\t1000\t-\n");
		String out=tmp.getRoot()+"/out.csv";
		MNaseFeatureDensityJava.main(new String[]{bam, tf.getPath(), out, "100", "100", "300", "20"});
		List<String> lines=Files.readAllLines(new File(out).toPath());
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).matches("name,chr,pos,strand,-100,-99,.*,99,100"));
		// Offsets -100..100 follow the four feature fields, so offset 0 (position 1000) is a[104]
		// and offset 100 (position 1100) is a[204].
		String[] a=lines.get(1).split(",");
		assertEquals("a", a[0]);
		assertEquals(PEAK, Double.parseDouble(a[104]), 1e-12);
		// only the tail of the fragment centred at 1110 reaches 1100
		assertEquals(PEAK*Math.exp(-100/800.0), Double.parseDouble(a[204]), 1e-12);
		// substring(14) drops "b,chrX,1000,-,"; chrX is not in the BAM header, so every value in
		// that row must be 0.
		for (String v : lines.get(2).substring(14).split(",")){
			assertEquals(0, Double.parseDouble(v), 0);
		}
	}

	@Test
	public void region_density_scaled_by_mapped_reads() throws Exception {
		ByteArrayOutputStream buf=new ByteArrayOutputStream();
		PrintStream out=System.out;
		System.setOut(new PrintStream(buf));
		try {
			MNaseFeatureDensityR.main(new String[]{bam, "chrI", "900", "1400", "100", "300", "20"});
		} finally {
			System.setOut(out);
		}
		String[] lines=buf.toString().split("\n");
		// Positions 900 through 1400 inclusive give 501 lines, so lines[100] is position 1000, the
		// peak of the one in-range fragment.
		assertEquals(501, lines.length);
		// three mapped reads on chrI: the unmapped one is not counted
		assertEquals(PEAK*1e7/3*5000/1.2156677e7, Double.parseDouble(lines[100]), 1e-9);
	}
}
