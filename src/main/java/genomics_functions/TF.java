package genomics_functions;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** One feature of a feature list: name, chromosome, position and strand. */
public class TF {
	private String name;
	private String chr;
	private int pos;
	private String strand;

	// reads a tab-separated file, one feature a line: name, chromosome, position, strand
	public static ArrayList<TF> read_in_tf_list(String file) throws IOException {
		ArrayList<TF> annot=new ArrayList<TF>();
		for (String line : Files.readAllLines(Paths.get(file))){
			String[] f=line.split("\t");
			TF tf=new TF();
			tf.name=f[0];
			tf.chr=f[1];
			tf.pos=Integer.parseInt(f[2]);
			tf.strand=f[3];
			annot.add(tf);
		}
		return annot;
	}

	public String getChr() {
		return chr;
	}

	public int getPos() {
		return pos;
	}

	// writes one CSV row: name,chr,pos,strand then each count times scale
	public void write_reads_output(BufferedWriter writer, double[] counts, double scale) throws IOException {
		writer.write(name+","+chr+","+pos+","+strand);
		for (double d : counts){
			writer.write(","+d*scale);
		}
		writer.write("\n");
	}
}
