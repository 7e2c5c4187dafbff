package solvavio;

import genomics_functions.BAMInput;
import genomics_functions.DensityEst;

import java.io.File;
import java.io.IOException;

import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMRecord;
import net.sf.samtools.SAMRecordIterator;

public class MNaseFeatureDensityR {

	public static void main(String[] args) throws IOException {
		String bampath=args[0];
		String c=args[1];
		int pos1=Integer.parseInt(args[2]);
		int pos2=Integer.parseInt(args[3]);
		int min_read_size=Integer.parseInt(args[4]);
		int max_read_size=Integer.parseInt(args[5]);
		double sd=Double.parseDouble(args[6]);
		// normalise to 1e7 aligned reads, scaled by the chromosome length relative to 1.2156677e7 bp
		double scaling_factor=1e7/BAMInput.get_number_aligned_reads(bampath, new String[]{c});
		int chrlen=BAMInput.get_chr_length(bampath, c);
		scaling_factor*= chrlen/1.2156677e7;
		// open the indexed BAM file
		SAMFileReader bam=new SAMFileReader(new File(bampath), new File(bampath+".bai"));
		// extract the reads within the requested region
		// query starts 250 bp early so reads whose fragment midpoint falls in the region are included
		SAMRecordIterator sit=bam.queryOverlapping(c, pos1-250, pos2);
		// One slot per position from pos1 to pos2 inclusive, printed in that order, one per line.
		double[] counts=new double[(pos2-pos1)+1];
		while (sit.hasNext()){
			SAMRecord r=sit.next();
			int start=r.getAlignmentStart();
			int isize=r.getInferredInsertSize();
			int mid=start+(isize/2);
			// Negative insert sizes fail this inclusive range whenever min_read_size is positive.
			if (isize>= min_read_size && isize<= max_read_size){ 
				DensityEst.add_to_chr_array(counts, 1.0, mid-pos1, sd);
			}
		}
		sit.close();
		bam.close();
		for (double d : counts){
			System.out.println(d*scaling_factor);
		}
	}
}
