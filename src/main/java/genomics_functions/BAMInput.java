package genomics_functions;

import java.io.File;

import net.sf.samtools.SAMFileReader;

/** Counts and lengths read from an indexed BAM file. */
public class BAMInput {

	// records on those chromosomes whose unmapped flag is not set, from the index at bampath+".bai"
	public static long get_number_aligned_reads(String bampath, String[] chrs) {
		SAMFileReader bam=new SAMFileReader(new File(bampath), new File(bampath+".bai"));
		long n=0;
		for (String c : chrs){
			n+=bam.getIndex().getMetaData(bam.getFileHeader().getSequenceIndex(c)).getAlignedRecordCount();
		}
		bam.close();
		return n;
	}

	// the chromosome's length from the BAM header
	public static int get_chr_length(String bampath, String chr) {
		SAMFileReader bam=new SAMFileReader(new File(bampath));
		int len=bam.getFileHeader().getSequence(chr).getSequenceLength();
		bam.close();
		return len;
	}
}
